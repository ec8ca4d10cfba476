/*
 * Shows a centred slider-captcha popup with a one-minute countdown. Each show loads a random
 * image, builds a new puzzle and starts a CountDownTimer. The seek bar and the SwipeCaptchaView
 * keep each other's progress in step, and releasing the bar asks the view to check the match. A
 * match cancels the timer, dismisses the popup and calls the success callback saved by
 * showPopupWindow; a failed match loads a new puzzle; and when the timer runs out the failure
 * callback is called. Dismissing clears the saved callback and stops the timer.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.galmetra.biz.course.R
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.SwipeCaptchaView

import kotlin.random.Random

import razerdp.basepopup.BasePopupWindow

class CourseSwipeCaptchaPopup(context: Context, private val checkOnly : Boolean = false): BasePopupWindow(context){

    companion object {
        // 倒计时总时长：1分钟
        private const val COUNTDOWN_LENGTH = 1000 * 60L
        /**
         * Tick period of the countdown; onTick divides by it to get whole seconds left.
         */
        private const val ONE_SECOND = 1000L
    }

    /**
     * Ten image resources; Random.nextInt(0, 10) yields an index from 0 to 9, so this array must
     * stay at ten entries.
     */
    private val imgIntArray : Array<Int> by lazy {
        arrayOf(R.drawable.pic_statistics_cir,R.drawable.pic_verification01,R.drawable.pic_verification02,R.drawable.pic_verification03,R.drawable.pic_verification04,
            R.drawable.pic_verification05,R.drawable.pic_verification06,R.drawable.pic_verification07,R.drawable.pic_verification08,R.drawable.pic_verification09)
    }

    /**
     * Set only while a show is running; it is cancelled on a match and on dismiss, so an earlier
     * timer stops ticking once either happens.
     */
    private var countdownTimer : CountDownTimer? = null

    init {
        setPopupGravity(Gravity.CENTER)
        // Outside taps and the back key do not close the popup.
        setOutSideDismiss(false)
        setBackPressEnable(false)

        contentView.apply {
            // The tip text shows only in checkOnly mode, and in that mode expiry leaves the
            // countdown text unchanged.
            findViewById<TextView>(R.id.tvCaptchaTips).visibility = if (checkOnly) View.VISIBLE else View.GONE
            findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).setImageDrawable(ResUtils.getDrawable(imgIntArray[Random.nextInt(0, 10)]))
            // Refresh loads another random image, rebuilds the puzzle, and resets the bar to 0 and
            // enabled; matchFailed and showPopupWindow reuse it through performClick.
            findViewById<ImageView>(R.id.ivCaptchaRefresh).setOnClickListener {
                findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).setImageDrawable(ResUtils.getDrawable(imgIntArray[Random.nextInt(0, 10)]))
                findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).createCaptcha()
                findViewById<SeekBar>(R.id.sbCaptchaSeek).isEnabled = true
                findViewById<SeekBar>(R.id.sbCaptchaSeek).progress = 0
            }
            findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).setOnCaptchaMatchCallback(object :
                SwipeCaptchaView.OnCaptchaMatchCallback {
                // Cancels the countdown first so its onFinish cannot call onFailed after success,
                // then closes the popup and reports success.
                override fun matchSuccess(view: SwipeCaptchaView?) {
                    countdownTimer?.cancel()
                    dismiss()
                    onSuccessMethod?.invoke()
                }

                override fun matchFailed(view: SwipeCaptchaView?) {
                    findViewById<SeekBar>(R.id.sbCaptchaSeek).progress = 0
                    // 验证失败，刷新
                    findViewById<ImageView>(R.id.ivCaptchaRefresh).performClick()
                }

                // Copies the captcha's drag position onto the bar. The bar is disabled mid-drag
                // and enabled only at 0 or at maxDragDistance; for example, with maxDragDistance
                // 200 it is enabled at 0 and at 200 but not at 120.
                override fun matching(view: SwipeCaptchaView, progress: Int) {
                    val seekBar = findViewById<SeekBar>(R.id.sbCaptchaSeek)
                    if (progress != seekBar.progress) {
                        seekBar.progress = progress
                        seekBar.isEnabled = progress == 0 || progress == view.maxDragDistance
                    }
                }
            })

            findViewById<SeekBar>(R.id.sbCaptchaSeek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // The match is checked only when the user releases the bar, using its final
                // progress.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).matchCaptcha(seekBar.progress)
                }

            })
        }
    }

    /**
     * Success callback from the latest showPopupWindow call; matchSuccess reads it and onDismiss
     * clears it.
     */
    private var onSuccessMethod : (()->Unit)? = null


    /**
     * Shows the popup and starts a new one-minute countdown after cancelling any earlier one;
     * onFailed is not stored and is reached only through the timer's onFinish.
     */
    fun showPopupWindow(onSuccess : (()->Unit)? = null, onFailed: (() -> Unit)? = null) {
        super.showPopupWindow()
        contentView.post {
            // 显示时随机刷新一次图片
            contentView.findViewById<ImageView>(R.id.ivCaptchaRefresh).performClick()
        }

        onSuccessMethod = onSuccess
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(COUNTDOWN_LENGTH, ONE_SECOND){
            // Unless checkOnly is set, a failure string replaces the countdown text before
            // onFailed runs.
            override fun onFinish() {
                if(!checkOnly) {
                    contentView.findViewById<TextView>(R.id.tvCaptchaCountdown).text = ResUtils.getString(R.string.biz_course_check_fail_and_exit_course)
                }
                onFailed?.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {

                // With 45,300 ms left this builds "45" in bold at 14dp, followed by the string
                // resource at 12dp; integer division drops the partial second.
                val spanUtils = SpanUtils()
                    .append((millisUntilFinished / ONE_SECOND).toString())
                    .setBold().setFontSize(SizeUtils.dp2px(14f))
                    .append(ResUtils.getString(R.string.biz_course_times_up_verification_failed)).setFontSize(SizeUtils.dp2px(12f)).create()
                contentView.findViewById<TextView>(R.id.tvCaptchaCountdown).text = spanUtils
            }

        }.start()
    }

    /**
     * Clears the success callback and stops and drops the timer, so the next show starts from a
     * clean state.
     */
    override fun onDismiss() {
        super.onDismiss()
        if(onSuccessMethod != null) {
            onSuccessMethod = null
        }
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_swipe_captcha_layout)
    }
}
