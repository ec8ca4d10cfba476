package com.galmetra.lib.base.weiget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.random.Random

/**
 * A picture with a gap at a random place along it and a piece to drag into the gap, on the picture
 * or with a seek bar of max maxDragDistance. Positions run from 0 (piece at the left) to
 * maxDragDistance.
 */
class SwipeCaptchaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnCaptchaMatchCallback {
        fun matchSuccess(view: SwipeCaptchaView?)
        fun matchFailed(view: SwipeCaptchaView?)
        fun matching(view: SwipeCaptchaView, progress: Int)
    }

    val maxDragDistance = 100
    private var gapProgress = 0
    private var progress = 0
    private var onCaptchaMatchCallback: OnCaptchaMatchCallback? = null
    private val paint = Paint()

    init {
        createCaptcha()
    }

    fun setOnCaptchaMatchCallback(callback: OnCaptchaMatchCallback) {
        onCaptchaMatchCallback = callback
    }

    /** A new gap, away from the start, and the piece back at the start. */
    fun createCaptcha() {
        gapProgress = Random.nextInt(maxDragDistance / 4, maxDragDistance + 1)
        progress = 0
        invalidate()
    }

    /** Puts the piece at progress and tells the callback whether it fits the gap (within 5). */
    fun matchCaptcha(progress: Int) {
        this.progress = progress
        invalidate()
        if (abs(progress - gapProgress) <= 5) {
            onCaptchaMatchCallback?.matchSuccess(this)
        } else {
            onCaptchaMatchCallback?.matchFailed(this)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        progress = (event.x * maxDragDistance / width.coerceAtLeast(1)).toInt().coerceIn(0, maxDragDistance)
        invalidate()
        if (event.action == MotionEvent.ACTION_UP) {
            matchCaptcha(progress)
        } else {
            onCaptchaMatchCallback?.matching(this, progress)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = height / 3f
        val top = (height - size) / 2
        val travel = (width - size) / maxDragDistance
        paint.color = 0x99000000.toInt()
        canvas.drawRect(gapProgress * travel, top, gapProgress * travel + size, top + size, paint)
        paint.color = 0xFFFFFFFF.toInt()
        canvas.drawRect(progress * travel, top, progress * travel + size, top + size, paint)
    }
}
