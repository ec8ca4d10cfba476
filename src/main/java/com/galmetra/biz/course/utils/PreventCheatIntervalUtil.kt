/*
 * Schedules repeated anti-cheat checks during a course. After a random number of unpaused seconds
 * between the configured minimum and maximum minutes, it asks the caller whether to respond. It
 * then shows a face-recognition popup or a swipe captcha, or reports success directly, depending
 * on the configured check type. A single PreventCheatInterval holds an RxJava one-second ticker
 * whose counter runs on the main thread, and pause and resume set its pause flag. State is kept
 * per Context: a new context disposes the ticker and drops the cached popups, while a repeat start
 * with the same context only restarts the ticker and keeps the callbacks captured on the first
 * start.
 */
package com.galmetra.biz.course.utils

import android.content.Context

import com.orhanobut.logger.Logger
import com.galmetra.biz.course.ui.popup.CourseFacePopup
import com.galmetra.biz.course.ui.popup.CourseSwipeCaptchaPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.PreventCheatIntervalBase
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.utils.FaceVerificationUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

object PreventCheatIntervalUtil : PreventCheatIntervalBase {

    private var mContext: Context? = null
    private var intervalUtils: PreventCheatInterval? = null
    private var swipeCaptchaPopup: CourseSwipeCaptchaPopup? = null
    private var courseFacePopup: CourseFacePopup? = null
    override fun startPreventCheatCountdown(context: Context, onRespondMethod: (()->Boolean)?, onSuccess : (()->Unit)?, onFailed: (()->Unit)?) {
        Logger.t("PreventCheatIntervalUtil").d("startPreventCheatCountdown\ncontext = ${context}")
        // Switching context discards the ticker and any popups built on the old context, so the
        // code below creates them again for the new one.
        if (context != mContext) {
            intervalUtils?.disposable?.dispose()
            intervalUtils = null
            swipeCaptchaPopup = null
            courseFacePopup = null
            mContext = context
        }

        // Nothing starts when the settings are missing, when checkType is 0, or when the minute
        // range is inverted or not positive.
        val appConfig = GlobalData.getInstance().getAppBaseInfo().courseSystemSetting
        if (appConfig == null || appConfig.checkType == 0) {
            // 未拿到配置或无需校验,不启动倒计时
            return
        }
        if (appConfig.preventCheatTime > appConfig.preventCheatTimeTo) {
            // 数据有问题,不启动倒计时
            return
        }
        // Settings are in minutes. For example, 5 and 10 become 300 and 600 seconds, and the first
        // check falls at a count from 300 to 599.
        val respondIntervalSecond = appConfig.preventCheatTime * 60L
        val maxIntervalSecond = appConfig.preventCheatTimeTo * 60L
        if (maxIntervalSecond <= 0 || respondIntervalSecond <= 0) {
            // 数据有问题,不启动倒计时
            return
        }
        // The lambda captures this call's context, callbacks and appConfig; the else branch only
        // restarts the timing, so those captured values stay in use.
        if (intervalUtils == null) {
            intervalUtils = PreventCheatInterval(respondIntervalSecond, maxIntervalSecond) {
                // 仅当调用方确认需要响应时才开始校验
                if (onRespondMethod?.invoke() != true) {
                    // The interval still pauses itself after calling back, so timing continues
                    // only after resume() or another start.
                    return@PreventCheatInterval
                }
                // 校验方式：1 人脸识别，2 滑动验证码
                when (appConfig.checkType) {
                    1 -> {
                        // Popups are cached for the current context and reused across checks.
                        if (courseFacePopup == null) {
                            courseFacePopup = CourseFacePopup(context)
                        }
                        courseFacePopup?.showPopupWindow({
                            // The first lambda passed to the face popup runs face verification and
                            // maps its result to onSuccess or onFailed; the second lambda reports
                            // failure directly.
                            FaceVerificationUtils.callFace(context, FaceRecognitionType.FaceRecognitionAppCoursePunch) { success, _ ->
                                if(success) {onSuccess?.invoke()} else {onFailed?.invoke()}
                            }
                        }) {
                            onFailed?.invoke()
                        }
                    }
                    2 -> {
                        if (swipeCaptchaPopup == null) {
                            swipeCaptchaPopup = CourseSwipeCaptchaPopup(context)
                        }
                        swipeCaptchaPopup?.showPopupWindow(onSuccess, onFailed)
                    }
                    else -> {
                        // Any other check type counts as passed, and nothing is shown.
                        onSuccess?.invoke()
                    }
                }

            }
        } else {
            intervalUtils?.reStart()
        }
    }

    /**
     * Disposes the ticker and forgets the popups and the context, so the next start rebuilds
     * everything.
     */
    override fun destroy() {
        intervalUtils?.disposable?.dispose()
        intervalUtils?.disposable = null
        intervalUtils = null

        swipeCaptchaPopup = null
        courseFacePopup = null
        mContext = null
    }

    override fun pause() {
        // While paused, ticks are ignored and the counter holds its value; resume also lets
        // counting continue after a check has paused it.
        intervalUtils?.isPause = true
    }

    override fun resume() {
        intervalUtils?.isPause = false
    }

    /**
     * Counts unpaused seconds and calls onRespondMethod when the count reaches a random target in
     * [minSecond, maxSecond). The count goes back to 0 at maxSecond and a new target is drawn.
     */
    private class PreventCheatInterval(
        private val minSecond: Long,
        private val maxSecond: Long,
        private val onRespondMethod: (() -> Unit)? = null
    ) {
        var disposable: Disposable? = null
        var isPause = false
        private var currentIntervalCount = 0L
        private var respondIntervalCount: Long = 0

        init {
            // reStart draws its own target, so the value picked here is overwritten at once.
            respondIntervalCount = randomLong(minSecond, maxSecond)
            reStart()
        }

        fun reStart() {
            // Disposing first keeps at most one ticker alive per instance.
            disposable?.dispose()
            respondIntervalCount = randomLong(minSecond, maxSecond)
            currentIntervalCount = 0
            isPause = false
            disposable = null
            // Ticks are produced on the computation scheduler but handled on the main thread, so
            // the counter and the callbacks run there.
            disposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if(isPause) {
                    return@subscribe
                }
                currentIntervalCount++

                if (currentIntervalCount == respondIntervalCount) {
                    onRespondMethod?.invoke()
                    // Pausing here holds the count at the target until resumed. For example, with
                    // target 420 and max 600, counting resumes at 421 and goes back to 0 after
                    // reaching 600.
                    isPause = true
                }

                if (currentIntervalCount == maxSecond) {
                    respondIntervalCount = randomLong(minSecond, maxSecond)
                    // 达到最大间隔后重新随机并从头计数
                    currentIntervalCount = 0
                }
                Logger.t("PreventCheatInterval")
                    .d("--- interval ---\nrespondIntervalCount = $respondIntervalCount\ncurrentIntervalCount = $currentIntervalCount")
            }
        }

        /**
         * nextLong excludes its upper bound, so the result lies in [start, end); equal bounds
         * return start because nextLong throws on an empty range.
         */
        private fun randomLong(start: Long, end: Long): Long {
            return if (start != end) {
                Random.nextLong(start, end)
            } else {
                start
            }
        }
    }


}
