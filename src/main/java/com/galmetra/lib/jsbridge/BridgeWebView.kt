package com.galmetra.lib.jsbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.GsonUtils
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.ParameterizedType

/**
 * A web view whose page calls the app's handlers by name: the page runs
 * `GalmetraJSBridge.callNative(handlerName, jsonData, callbackId)`, and a handler's answer comes
 * back through `window.onNativeCallback(callbackId, jsonAnswer)`.
 */
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private val handlers = HashMap<String, BridgeHandler<*, *>>()

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(this, "GalmetraJSBridge")
    }

    fun registerHandler(handlerName: String, handler: BridgeHandler<*, *>) {
        handlers[handlerName] = handler
    }

    /** The page turns pull-to-refresh on or off with the handler "setRefreshState" (true or false). */
    fun setRefreshStateListener(listener: (Boolean) -> Unit) {
        registerHandler("setRefreshState", object : BridgeHandler<Boolean, Any> {
            override fun handler(data: Boolean?, function: CallBackFunction<Any>) {
                listener(data == true)
            }
        })
    }

    /** A call from the page, run on the main thread; an unknown handler name is ignored. */
    @JavascriptInterface
    fun callNative(handlerName: String, data: String?, callbackId: String?) {
        post {
            @Suppress("UNCHECKED_CAST")
            val handler = handlers[handlerName] as BridgeHandler<Any?, Any?>? ?: return@post
            handler.handler(parse(handler, data)) { answer ->
                if (callbackId != null) {
                    loadUrl("javascript:window.onNativeCallback && window.onNativeCallback(" +
                            GsonUtils.toJson(callbackId) + "," + GsonUtils.toJson(answer) + ")")
                }
            }
        }
    }

    /** The data as the handler's type T; a handler without a known T gets the text as it came. */
    private fun parse(handler: BridgeHandler<*, *>, data: String?): Any? {
        if (data == null) return null
        val type = handler.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
            .firstOrNull { it.rawType == BridgeHandler::class.java }?.actualTypeArguments?.get(0)
        if (type == null || type == String::class.java || type == Any::class.java) return data
        return try {
            GsonUtils.fromJson<Any>(data, type)
        } catch (e: Exception) {
            null
        }
    }
}
