/*
 * Shows a web page in a bridge-enabled WebView under a custom title bar, and lets the page control
 * that bar through JS bridge handlers. initView wires the title, the back and close buttons, file
 * choosing and page-title updates, then registers every bridge handler. startLoad then loads the
 * formatted URL. A title passed in the intent bundle wins over the page's own title, though the
 * page can still replace it through the title handler. Back steps through WebView history before
 * leaving. Lifecycle calls are forwarded to the WebView, which is destroyed last.
 */
package com.galmetra.biz.web.ui

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.transition.TransitionManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.galmetra.biz.web.R
import com.galmetra.biz.web.utils.openGalleryChooseMode
import com.galmetra.biz.web.utils.pictureSelector
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.CallBackFunction
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import kotlinx.android.synthetic.main.biz_web_tbc_activity.*

open class TbcWebActivity : BaseActivity() {
    /*
    * 延迟读取，减少 intent.getBundleExtra() 的次数
    * */
    protected val dataBundle: Bundle? by lazy { intent.getBundleExtra("web_intent_data") }

    // Null when the bundle or its title key is missing; that null is what lets the page's own
    // title show later.
    private val webTitle: String? by lazy { dataBundle?.getString("web_intent_data_title") }
    // Because toString is called on a nullable String, a missing bundle or key gives the text
    // "null" here rather than a Kotlin null.
    private val webUrl: String by lazy { dataBundle?.getString("web_intent_data_url").toString() }

    override fun layoutId() = R.layout.biz_web_tbc_activity

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun initData() {
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun initView() {
        tvTbcWebTitle.text = webTitle
        ivTbcWebBack.setOnClickListener { onBackPressedSupport() }
        tvTbcWebClose.setOnClickListener { finish() }
        // Camera permission is requested first. On grant, the picker mode comes from the page's
        // accept types, and multiple choice is on only for MODE_OPEN_MULTIPLE. Picked paths become
        // file URIs. A cancel or a denial answers filePathCallback with null.
        bridgeWebView.setOnShowFileChooserListener { _, filePathCallback, fileChooserParams ->
            PermissionUtils.requestCamera({
                pictureSelector(
                    chooseMode = openGalleryChooseMode(fileChooserParams.acceptTypes),
                    isMultiple = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE,
                    onResult = { paths ->
                        val uriList = paths.map { FileUtils.getFileByPath(it).toUri() }
                        filePathCallback.onReceiveValue(uriList.toTypedArray())
                    },
                    onCancel = {
                        filePathCallback.onReceiveValue(null)
                    })
            }, {
                filePathCallback.onReceiveValue(null)
                ToastUtils.showShort("请授权相关权限")
            })
            // Returning true tells the WebView the app handles this request, so it waits for
            // filePathCallback to be answered.
            return@setOnShowFileChooserListener true
        }
        bridgeWebView.setOnReceivedTitleListener { _, s ->
            // 当Url不存在WebTitle时，使用网页标题
            if (webTitle == null) {
                tvTbcWebTitle.text = s
            }
        }
        // 开启JSBridge
        setupJSBridgeWithWebType()
    }

    // The page loads in both branches; a denied storage permission only adds a toast before
    // loading.
    override fun startLoad() {
        PermissionUtils.requestStorage({ startLoadUrl() }, {
            ToastUtils.showShort("拒绝授予相关权限，可能导致部分功能异常")
            startLoadUrl()
        })
    }

    /*
    * 加载Url
    * */
    private fun startLoadUrl() {
        // The logged and loaded value is the formatted URL; webUrl itself stays unchanged for the
        // check in onDestroy.
        val finalWebUrl = formatWebUrl()
        Logger.t("TbcWebActivity").d(
            """
            webTitle = $webTitle
            webUrl = $finalWebUrl
            """.trimIndent()
        )
        bridgeWebView.loadUrl(finalWebUrl)
    }

    /*
    * 格式化WebUrl地址
    * */
    open fun formatWebUrl(): String {
        // Open hook that subclasses can override to change the URL startLoadUrl loads; the base
        // version passes webUrl through WebUrlUtils.appendURLParam.
        return WebUrlUtils.appendURLParam(webUrl)
    }

    /*
    * 注册WebUrl可用的JSBridge功能
    * */
    private fun setupJSBridgeWithWebType() {
        // 设置标题栏样式
        JSBridgeHandlerUtils.setTitleStatusBarRegister(bridgeWebView, object : BridgeHandler<Int?, Any> {
            // Page sends 1 for an overlay bar: transparent background, shadowed back arrow, no
            // title or divider, and the WebView's top re-anchored to the parent's top so content
            // runs under the bar. Page sends 2 to hide only the toolbar, leaving the WebView
            // constraint as it was. Null, 0 or any other value restores the white bar with title
            // and divider, and anchors the WebView below the toolbar.
            override fun handler(data: Int?, function: CallBackFunction<Any?>) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                if (data == 1) {
                    toolbar.visibility = View.VISIBLE
                    toolbar.setBackgroundResource(0)
                    ivTbcWebBack.setImageResource(R.drawable.ic_arrow_left_shadow)
                    tvTbcWebTitle.visibility = View.GONE
                    viewTbcWebLine.visibility = View.GONE
                    // Must run before applyTo so the constraint change is animated instead of
                    // jumping.
                    TransitionManager.beginDelayedTransition(clTbcWebLayout)
                    val constraintSet = ConstraintSet()
                    // Cloning first keeps every other constraint in the layout; only the WebView's
                    // TOP is cleared and reconnected.
                    constraintSet.clone(clTbcWebLayout)
                    constraintSet.apply {
                        clear(bridgeWebView.id, ConstraintSet.TOP)
                        connect(bridgeWebView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    }.applyTo(clTbcWebLayout)
                } else if (data == 2) {
                    toolbar.visibility = View.GONE
                } else {
                    toolbar.visibility = View.VISIBLE
                    toolbar.setBackgroundResource(R.color.white)
                    ivTbcWebBack.setImageResource(R.drawable.ic_arrow_left_black)
                    tvTbcWebTitle.visibility = View.VISIBLE
                    viewTbcWebLine.visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(clTbcWebLayout)
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(clTbcWebLayout)
                    constraintSet.apply {
                        clear(bridgeWebView.id, ConstraintSet.TOP)
                        connect(bridgeWebView.id, ConstraintSet.TOP, toolbar.id, ConstraintSet.BOTTOM)
                    }.applyTo(clTbcWebLayout)
                }
                // Every branch answers with the status bar height, so the page can pad its
                // content, for example after switching to the overlay bar in case 1.
                function.onCallBack(BarUtils.getStatusBarHeight())
            }
        })
        // 设置标题
        JSBridgeHandlerUtils.setTitleTextRegister(bridgeWebView, object : BridgeHandler<String?, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any?>) {
                // Overrides any intent or page title; the callback is never answered.
                tvTbcWebTitle.text = data
            }

        })
        // 选择右侧菜单
        JSBridgeHandlerUtils.setTitleRightBtnRegister(bridgeWebView, object : BridgeHandler<Int?, Any> {
            override fun handler(data: Int?, function: CallBackFunction<Any?>) {
                // Each branch sets both the icon and the text view's visibility, so a previous
                // menu choice does not stay visible. Click listeners set earlier are only
                // replaced, not removed, when a view is hidden.
                when (data) {
                    1 -> {
                        ivTbcWebRight.visibility = View.VISIBLE
                        ivTbcWebRight.setImageResource(R.drawable.ic_share_black)
                        ivTbcWebRight.setOnClickListener {
                            // Asks the page for its share data; the reply is handled by
                            // ShareDataCallBack with this activity.
                            bridgeWebView.callHandler("getShareData", null, ShareDataCallBack(this@TbcWebActivity))
                        }
                        tvTbcWebRight.visibility = View.GONE
                    }
                    2, 3 -> {
                        ivTbcWebRight.visibility = View.VISIBLE
                        // 2 shows the open icon and 3 the closed icon; the same value is handed to
                        // MusicToggleListener.
                        ivTbcWebRight.setImageResource(if (data == 2)
                            R.drawable.ic_music_open else R.drawable.ic_music_close)
                        ivTbcWebRight.setOnClickListener(MusicToggleListener(data, this@TbcWebActivity, ivTbcWebRight))
                        tvTbcWebRight.visibility = View.GONE
                    }
                    4 -> {
                        ivTbcWebRight.visibility = View.GONE
                        tvTbcWebRight.visibility = View.VISIBLE
                        tvTbcWebRight.text = ResUtils.getString(R.string.biz_web_rank_rule)
                        tvTbcWebRight.setOnClickListener {
                            // Only triggers the page's rank-rule display; the reply is ignored.
                            bridgeWebView.callHandler("showRankRule", null, object : CallBackFunction<Any?> {
                                override fun onCallBack(data: Any?) {
                                    // empty
                                }
                            })
                        }
                    }
                    else -> {
                        // Null or any value other than 1 to 4 hides the right-side menu entirely.
                        ivTbcWebRight.visibility = View.GONE
                        tvTbcWebRight.visibility = View.GONE
                    }
                }
            }

        })
        // 扫码并获取扫码数据
        JSBridgeHandlerUtils.scanQRCodeForResultRegister(bridgeWebView)
        // 保存图片
        JSBridgeHandlerUtils.saveImageRegister(bridgeWebView)
        // 打开链接
        JSBridgeHandlerUtils.jsOpenUrlRegister(bridgeWebView)
        // 打开内部模块
        JSBridgeHandlerUtils.jsOpenModuleRegister(bridgeWebView)
        // 更新用户信息
        JSBridgeHandlerUtils.updateUserInfoRegister(bridgeWebView)
        // 分享
        JSBridgeHandlerUtils.shareSocializeRegister(bridgeWebView)
        // 查看大图
        JSBridgeHandlerUtils.viewBigPictureRegister(bridgeWebView)
        // 关闭网页
        JSBridgeHandlerUtils.closeWebPageRegister(bridgeWebView, this)
        // 打开学习地图阶段详情
        JSBridgeHandlerUtils.openStudyMapStageDetailRegister(bridgeWebView)
        // 下载资源
        JSBridgeHandlerUtils.downloadResourcesRegister(bridgeWebView)
        // 播放课件
        JSBridgeHandlerUtils.playScoRegister(bridgeWebView)
        // 完成课程
        JSBridgeHandlerUtils.finishCourseRegister(bridgeWebView)
        // 打开微课
        JSBridgeHandlerUtils.enterTinyCourseRegister(bridgeWebView)
        // 发布投票结果
        JSBridgeHandlerUtils.publishVoteResultRegister(bridgeWebView)
        // 跳转VIP课程详情
        JSBridgeHandlerUtils.toVipCourseDetailRegister(bridgeWebView)
        // 完成新手任务
        JSBridgeHandlerUtils.accomplishedNoviceTaskRegister(bridgeWebView)
        // 完成活动
        JSBridgeHandlerUtils.completedActivityRegister(bridgeWebView)
        //微信下单
        JSBridgeHandlerUtils.wechatOrderRegister(bridgeWebView)
        //微信支付
        JSBridgeHandlerUtils.wechatPayRegister(bridgeWebView)
        //打开Jingoal商城
        JSBridgeHandlerUtils.openJingoalMallRegister(bridgeWebView)
    }

    override fun onBackPressedSupport() {
        // Moves back through the page history first, so the activity only closes once the WebView
        // cannot go back.
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack()
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity lifecycle so the WebView pauses and resumes along with the page.
        bridgeWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        bridgeWebView.onPause()
    }

    override fun onDestroy() {
        // The cache check uses the raw webUrl, not the formatted one, so parameters appended in
        // formatWebUrl do not affect the match.
        super.onDestroy()
        // 该页面退出时清除 X5 WebView 缓存
        if (webUrl.contains("https://portal.example/wx/tpf/toThirdSso.do?resourceType=jdread")) {
            // Clears the QbSdk WebView cache only when the raw URL contains this one address;
            // other pages keep their cache.
            QbSdk.clearAllWebViewCache(this, true)
        }
        // Runs last, after the cache check, since it tears down the WebView.
        bridgeWebView.doDestroy()
    }
}
