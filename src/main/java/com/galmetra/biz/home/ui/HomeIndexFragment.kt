/*
 * Hosts the home page as a web view inside a pull-to-refresh layout, with top-bar shortcuts that
 * call other modules through CC. The page URL is built from the home template type held in
 * GlobalData's app info. startLoad loads that URL and registers the JS bridge handlers. The
 * refresh listener set up in initView rebuilds the URL on each refresh. The page can change the
 * template type through the resetHomeTemplateType handler, which stores the value and starts a
 * refresh, so the URL for the new type gets loaded.
 */
package com.galmetra.biz.home.ui

import android.view.View
import android.widget.ImageView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galmetra.biz.home.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils

class HomeIndexFragment : BaseFragment() {
    override fun layoutId(): Int = R.layout.biz_home_index_fragment

    /**
     * Also called from onSupportVisible, so the dark status bar font and title bar spacing are
     * applied again each time this fragment becomes visible.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            titleBar(view?.findViewById<View>(R.id.clHomeTitle))
        }.init()
    }

    override fun initView() {
        // The UGC shortcut is hidden only when all three features are unreleased; if any one of
        // them is released, it stays visible.
        if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_NEW_QA) &&
            !FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNITY) &&
            !FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_CREATE_LIVE)
        ) {
            view?.findViewById<ImageView>(R.id.ivHomeUgc)?.visibility = View.GONE
        }

        view?.findViewById<ImageView>(R.id.ivHomeUgc)?.setOnClickListener {
            CC.obtainBuilder("biz_index")
                .setActionName("index_intent_ugc_popup")
                .setContext(mContext)
                .build()
                .call()
        }

        view?.findViewById<ImageView>(R.id.ivHomeScan)?.setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_scan_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        // The page decides whether pulling down may refresh, and its flag is passed straight to
        // the refresh layout.
        view?.findViewById<BridgeWebView>(R.id.wvHome)?.setRefreshStateListener {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout)?.setEnableRefresh(it)
        }

        // Only pull-down refresh is used here; load-more is switched off.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout)
            ?.setOnRefreshListener {
                Logger.t("HomeIndexFragment").d("refreshHomeWebLayout.setOnRefreshListener")
                val webUrl = WebUrlUtils.appendURLParam(
                    WebUrlUtils.getCustomHomePageURL(GlobalData.getInstance().getAppBaseInfo().homeTemplateType)
                )
                Logger.t("HomeIndexFragment").d("webUrl = $webUrl")
                // An unchanged URL means the template type did not change, so the current page is
                // reloaded; a new type gives a new URL, which is loaded instead.
                if (webUrl == view?.findViewById<BridgeWebView>(R.id.wvHome)?.url) {
                    view?.findViewById<BridgeWebView>(R.id.wvHome)?.reload()
                } else {
                    view?.findViewById<BridgeWebView>(R.id.wvHome)?.loadUrl(webUrl)
                }
                // Ends the refresh animation after an 800 ms delay, whether or not the page has
                // finished loading by then.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout)
                    ?.finishRefresh(800)
            }
    }

    override fun startLoad() {
        val webUrl = WebUrlUtils.appendURLParam(
            WebUrlUtils.getCustomHomePageURL(GlobalData.getInstance().getAppBaseInfo().homeTemplateType)
        )
        Logger.t("HomeIndexFragment").d("webUrl = $webUrl")
        view?.findViewById<BridgeWebView>(R.id.wvHome)?.loadUrl(webUrl)
        // The view!! calls require startLoad to run while the fragment's view exists; they add the
        // shared open-URL and open-module handlers to this web view.
        JSBridgeHandlerUtils.jsOpenUrlRegister(view!!.findViewById<BridgeWebView>(R.id.wvHome))
        JSBridgeHandlerUtils.jsOpenModuleRegister(view!!.findViewById<BridgeWebView>(R.id.wvHome))
        view?.findViewById<BridgeWebView>(R.id.wvHome)
            ?.registerHandler("resetHomeTemplateType",
                object : BridgeHandler<HomeTemplateTypeJSBridgeDataBean, Any> {
                    override fun handler(
                        data: HomeTemplateTypeJSBridgeDataBean?,
                        function: CallBackFunction<Any>
                    ) {
                        Logger.t("HomeIndexFragment")
                            .d("JSBridge" + GsonUtils.toJson(data))
                        // Stores the page's value, or null when no data arrived, and autoRefresh
                        // then runs the refresh listener from initView, which builds the new URL
                        // from this stored type.
                        GlobalData.getInstance().getAppBaseInfo().homeTemplateType =
                            data?.homeTemplateType
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout)
                            ?.autoRefresh()
                    }
                })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        initImmersionBar()
    }

    /**
     * Payload of resetHomeTemplateType, read from the page's JSON into its one field.
     */
    data class HomeTemplateTypeJSBridgeDataBean(
        val homeTemplateType: String
    )
}
