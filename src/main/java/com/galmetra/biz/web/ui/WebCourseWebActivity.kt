/*
 * Shows a web course in the bridge web view and adds study controls. Before creation it sets or
 * clears FLAG_SECURE from the user's role and a course flag. initView adds a full-screen toggle in
 * the toolbar's right text and a study-time banner that ticks each minute. It also starts an
 * interval countdown that posts a finish event and closes the screen. Lifecycle callbacks pause,
 * resume and destroy that countdown, and back presses go through web history, then exit full
 * screen, then a delayed close.
 */
package com.galmetra.biz.web.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ImmersionBar.getStatusBarHeight
import com.galmetra.biz.web.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.EventFinishCourseAct
import com.galmetra.lib.base.setPaddingAround
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.X5WebVideoUtils
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import org.greenrobot.eventbus.EventBus

/**
 * 网络课学习Activity，基于jsbridge
 */
class WebCourseWebActivity : TbcWebActivity() {

    companion object {
        const val WEB_COURSE_RESULT_CODE = 511//onActivityResult回调值
    }

    override fun onBeforeSuperCreate() {
        // Screen capture stays allowed for admins, or when snapshotForbidMap or its my_course is
        // null or false. Only a non-admin with my_course == true gets FLAG_SECURE.
        if (GlobalData.getInstance().isAdminRole || GlobalData.getInstance().appBaseInfo.snapshotForbidMap?.my_course != true) {
            //允许录屏，移除录屏保护
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            //不允许录屏，加上录屏保护
            this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }


    override fun initView() {
        super.initView()

        /* 全屏按钮 */
        val btnFullScreen = findViewById<TextView>(R.id.tvTbcWebRight)
        btnFullScreen.visibility = View.VISIBLE
        btnFullScreen.text = ResUtils.getString(R.string.full_screen)
        btnFullScreen.setOnClickListener {
            // The toggle reads requestedOrientation. Only exactly PORTRAIT switches to landscape
            // full screen. Any other value, UNSPECIFIED included, switches to portrait and shows
            // the toolbar bar again.
            requestedOrientation = when (requestedOrientation) {

                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    changeImmersionBar(true)
                    findViewById<TextView>(R.id.tvTbcWebRight).text = ResUtils.getString(R.string.exit_full_screen)
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                else -> {
                    changeImmersionBar(false)
                    findViewById<TextView>(R.id.tvTbcWebRight).text = ResUtils.getString(R.string.full_screen)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }

        /* 学习时长的显示 */
        showWebCourseStudyDuration()

        /* 开启间隔防作弊 */
        PreventCheatIntervalUtil.getUtil().startPreventCheatCountdown(
            mContext,
            { true },
            { }
        ) {
            // The finish event is posted before finish() so EventBus subscribers hear of the
            // closing course while this activity is still alive.
            EventBus.getDefault().post(EventFinishCourseAct())
            finish()
        }
    }

    /**
     * 显示学习时长
     */
    private fun showWebCourseStudyDuration() {
        // Both values default to 0 when dataBundle or the key is missing. The banner is built only
        // when the minimum exceeds the current time: min 30 and current 12 shows it, while 0 and 0
        // shows nothing.
        val minStudyTime = dataBundle?.getInt("minStudyTime", 0) ?: 0
        var currentStudyTime = dataBundle?.getInt("currentStudyTime", 0) ?: 0
        if (minStudyTime > currentStudyTime) {
            val studyLabel = TextView(mContext)
            // ConstraintSet can only address views with an id, so the label gets one from its hash
            // code before it is added and cloned.
            studyLabel.id = studyLabel.hashCode()
            studyLabel.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResUtils.getDimension(R.dimen.mc_dp_40).toInt()
            )
            studyLabel.setBackgroundResource(R.color.blue)
            studyLabel.gravity = Gravity.CENTER
            studyLabel.setTextColor(ResUtils.getColor(R.color.white))
            studyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimension(R.dimen.mc_dp_12))
            val padding = ResUtils.getDimension(R.dimen.mc_dp_5).toInt()
            studyLabel.setPadding(padding, padding, padding, padding)
            findViewById<ConstraintLayout>(R.id.clTbcWebLayout).addView(studyLabel)
            val constraintSet = ConstraintSet()
            // The clone is taken after addView so it includes the new label. The result stacks
            // toolbar, then label, then web view.
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
            constraintSet.connect(studyLabel.id, ConstraintSet.TOP, findViewById<ConstraintLayout>(R.id.toolbar).id, ConstraintSet.BOTTOM)
            constraintSet.clear(findViewById<BridgeWebView>(R.id.bridgeWebView).id, ConstraintSet.TOP)
            constraintSet.connect(findViewById<BridgeWebView>(R.id.bridgeWebView).id, ConstraintSet.TOP, studyLabel.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))

            studyLabel.text = ResUtils.getString(R.string.biz_web_course_study_duration, minStudyTime, currentStudyTime)
            // The runnable posts itself again every 60 000 ms and adds one to the local
            // currentStudyTime each time. So current 12 shows 13 after the first minute and 14
            // after the second.
            studyLabel.postDelayed(object : Runnable {
                override fun run() {
                    currentStudyTime += 1
                    studyLabel.text = ResUtils.getString(R.string.biz_web_course_study_duration, minStudyTime, currentStudyTime)
                    studyLabel.postDelayed(this, 60 * 1000)
                }
            }, 60 * 1000)
        }
    }

    /**
     * 设置状态栏显隐
     */
    private fun changeImmersionBar(isFullscreen: Boolean) {
        val immersionBar = ImmersionBar.with(this)
        // In full screen the status bar is hidden and barHeight is negated, so the toolbar's top
        // padding and height both shrink by that amount. Leaving full screen adds it back. With a
        // 24 px bar, a toolbar height of 80 becomes 56 and then returns to 80, so calls must
        // alternate.
        var barHeight = getStatusBarHeight(this)
        if (isFullscreen) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
            barHeight = -barHeight
        } else {
            immersionBar.hideBar(BarHide.FLAG_SHOW_BAR)
        }
        findViewById<ConstraintLayout>(R.id.toolbar).setPaddingAround(
            topPadding = findViewById<ConstraintLayout>(R.id.toolbar).paddingTop + barHeight
        )
        findViewById<ConstraintLayout>(R.id.toolbar).updateLayoutParams {
            height += barHeight
        }
        // init() applies the hide or show choice made above to the window.
        immersionBar.init()
    }

    override fun onBackPressedSupport() {
        // Web history is used up first, so back only leaves the page once the web view cannot go
        // back.
        if (findViewById<BridgeWebView>(R.id.bridgeWebView).canGoBack()) {
            findViewById<BridgeWebView>(R.id.bridgeWebView).goBack()
        } else {
            // In portrait the screen closes. Otherwise performClick runs the toggle's listener,
            // which goes back to portrait and restores the bar instead of closing.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LoadingUtils.showLoading(mContext)
                /* 关闭页面时，调用退出H5学习 */
                findViewById<BridgeWebView>(R.id.bridgeWebView).callHandler("exitH5Study", null, CallBackFunction { })
                /* 关闭页面时，调用保存微课程学习时长 */
                findViewById<BridgeWebView>(R.id.bridgeWebView).callHandler("saveRecordWhileClose", null, CallBackFunction { })
                // The result code is set now so it is in place when the delayed super call ends
                // the activity.
                setResult(WEB_COURSE_RESULT_CODE)
                // Both handlers pass empty callbacks, so nothing waits for their replies. Only the
                // fixed 600 ms delay, with loading shown, separates the calls from the base back
                // handling.
                mHandler.postDelayed({
                    LoadingUtils.dismissLoading()
                    super.onBackPressedSupport()
                }, 600)

            } else {
                findViewById<TextView>(R.id.tvTbcWebRight).performClick()
            }
        }
    }

    /**
     * After each configuration change delivered here, the download and share controls are removed
     * again from the views under the decor view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 去除下载和分享按钮
        X5WebVideoUtils.removeDownloadAndShare(window.decorView)
    }

    override fun onResume() {
        super.onResume()
        // The countdown runs only while the activity is in the foreground. It resumes here and
        // pauses in onPause.
        PreventCheatIntervalUtil.getUtil().resume()
    }

    override fun onPause() {
        super.onPause()
        PreventCheatIntervalUtil.getUtil().pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the countdown with the activity stops its finish callback from firing on a
        // closed screen.
        PreventCheatIntervalUtil.getUtil().destroy()
    }
}
