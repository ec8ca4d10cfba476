package com.galmetra.lib.jsbridge.utils

import com.billy.cc.core.component.CC
import com.galmetra.lib.base.bean.HomeJSBridgeDataBean
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction

/**
 * The handlers that pages share.
 */
object JSBridgeHandlerUtils {

    /** "jsOpenUrl" {url, title}: opens the url in the app's web screen. */
    fun jsOpenUrlRegister(webView: BridgeWebView) {
        webView.registerHandler("jsOpenUrl", object : BridgeHandler<HomeJSBridgeDataBean, Any> {
            override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Any>) {
                val url = data?.url ?: return
                webView.context.intent2TbcWeb(data.title, url, null, null, null)
            }
        })
    }

    /** "jsOpenModule" {name}: opens the app's built-in module of that app code. */
    fun jsOpenModuleRegister(webView: BridgeWebView) {
        webView.registerHandler("jsOpenModule", object : BridgeHandler<HomeJSBridgeDataBean, Any> {
            override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Any>) {
                val name = data?.name ?: return
                CC.obtainBuilder("biz_home_provide")
                    .setActionName("home_open_default_app_module_provide")
                    .setContext(webView.context)
                    .addParam("module_name", name)
                    .build()
                    .call()
            }
        })
    }
}
