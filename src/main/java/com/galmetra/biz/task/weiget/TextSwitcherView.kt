package com.galmetra.biz.task.weiget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galmetra.biz.task.R

/**
 * One line of text that rolls upwards through a list of texts (the headline ticker).
 */
class TextSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    private val textList = ArrayList<String>()
    private var index = 0

    private val roll = object : Runnable {
        override fun run() {
            index = (index + 1) % textList.size
            setText(textList[index])
            postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        setFactory {
            TextView(context).apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(ContextCompat.getColor(context, R.color.gray_3))
            }
        }
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    /** The texts to roll through; the first one shows at once. */
    fun setTextData(list: ArrayList<String>) {
        removeCallbacks(roll)
        textList.clear()
        textList.addAll(list)
        index = 0
        setCurrentText(textList.firstOrNull() ?: "")
    }

    /** Rolls to the next text every few seconds while there are two or more. */
    fun startSwitcher() {
        removeCallbacks(roll)
        if (textList.size > 1) postDelayed(roll, INTERVAL_MS)
    }

    fun isEmpty(): Boolean = textList.isEmpty()

    /** A list detaches its header when it rebinds it or scrolls it away: roll on when it is back. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startSwitcher()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(roll)
        super.onDetachedFromWindow()
    }

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 300 }

    companion object {
        private const val INTERVAL_MS = 3000L
    }
}
