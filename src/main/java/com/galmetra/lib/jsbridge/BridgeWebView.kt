/*
 * Runs a two-way message bridge between native code and the loaded page over one JavaScript
 * interface. Page calls come in through send and are moved to the main thread. handleMessage then
 * either completes a pending native callback or converts the data for a registered handler and
 * runs it. Native calls go out through callHandler, which stores the callback under a fresh id and
 * sends the message with dispatch. The handlers and callbacks maps are shared state, read and
 * changed only on the main thread.
 */
package com.galmetra.lib.jsbridge

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * An X5 WebView with a JS bridge. When a page finishes loading, window.WebViewJavascriptBridge is
 * put into it (BRIDGE_JS), which talks to native through the JavaScript interface "NativeBridge":
 * - page to native: `WebViewJavascriptBridge.callHandler(name, data, callback)` reaches the
 *   BridgeHandler registered under name, with data read as its type T; its answer goes to callback.
 * - native to page: callHandler(name, data, callBack) reaches the page's
 *   `WebViewJavascriptBridge.registerHandler(name, function (data, answer) {...})`; callBack gets
 *   the page's answer as JSON text.
 * Messages are JSON: {handlerName, data, callbackId} and the answers {responseId, responseData}.
 */
open class BridgeWebView : WebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by handler name; registering the same name again replaces the earlier handler.
     */
    private val handlers = HashMap<String, BridgeHandler<*, *>>()
    /**
     * Native calls that are still waiting for the page's answer, keyed by callbackId; each entry
     * is removed when its answer arrives, so a callback runs at most once.
     */
    private val callbacks = HashMap<String, CallBackFunction<Any?>>()
    /**
     * Only grows, so ids do not repeat within this view; the native_cb_ prefix keeps them apart
     * from the page's js_cb_ ids.
     */
    private var callbackCount = 0
    private var showFileChooserListener: ((WebView, ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean)? = null
    private var receivedTitleListener: ((WebView, String) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Exposes send as window.NativeBridge.send, which is what BRIDGE_JS's own send calls.
        addJavascriptInterface(this, "NativeBridge")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Injected after every page load; the script returns early if
                // window.WebViewJavascriptBridge already exists. Page code can wait for the
                // WebViewJavascriptBridgeReady event it fires.
                evaluateJavascript(BRIDGE_JS, null)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                receivedTitleListener?.invoke(view, title ?: "")
            }

            // With no listener set, the engine's default file chooser handling applies.
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>,
                                           params: FileChooserParams): Boolean =
                showFileChooserListener?.invoke(view, callback, params) ?: super.onShowFileChooser(view, callback, params)
        }
    }

    /** The page's file input: the listener answers callback (null for nothing chosen) and returns true. */
    fun setOnShowFileChooserListener(listener: (WebView, ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean) {
        showFileChooserListener = listener
    }

    fun setOnReceivedTitleListener(listener: (WebView, String) -> Unit) {
        receivedTitleListener = listener
    }

    /** The page turns pull-to-refresh on or off by calling "setRefreshState" with true or false. */
    fun setRefreshStateListener(listener: (Boolean) -> Unit) {
        registerHandler("setRefreshState", object : BridgeHandler<Boolean?, Any> {
            override fun handler(data: Boolean?, function: CallBackFunction<Any?>) {
                // Both null and false turn refresh off; the page gets no answer.
                listener(data == true)
            }
        })
    }

    fun <T, R> registerHandler(handlerName: String, handler: BridgeHandler<T, R>) {
        handlers[handlerName] = handler
    }

    fun callHandler(handlerName: String, data: Any?, callBack: CallBackFunction<Any?>) {
        // Pre-increment, so the first id is native_cb_1.
        val callbackId = "native_cb_${++callbackCount}"
        callbacks[callbackId] = callBack
        dispatch(JsonObject().apply {
            addProperty("handlerName", handlerName)
            add("data", gson.toJsonTree(data))
            addProperty("callbackId", callbackId)
        })
    }

    /** Called by the page's bridge (on the JS thread) with one message. */
    @JavascriptInterface
    fun send(message: String) {
        // JavascriptInterface calls arrive off the main thread; posting here keeps every use of
        // the two maps on the main thread, so they need no lock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleMessage(message)
        } else {
            mainHandler.post { handleMessage(message) }
        }
    }

    private fun handleMessage(text: String) {
        val message = gson.fromJson(text, JsonObject::class.java)
        val responseId = message.get("responseId")?.asString
        if (responseId != null) {
            // The answer reaches callBack as JSON text: a string answer "ok" arrives with its
            // quotes, and null or a missing answer gives null. An unknown id does nothing.
            callbacks.remove(responseId)?.onCallBack(message.get("responseData")?.takeUnless { it.isJsonNull }?.toString())
            return
        }
        // A message with no name, or with an unregistered one, is dropped, and the page's callback
        // never runs.
        val handler = handlers[message.get("handlerName")?.asString] ?: return
        val callbackId = message.get("callbackId")?.takeUnless { it.isJsonNull }?.asString
        val function = CallBackFunction<Any?> { response ->
            if (callbackId != null) {
                dispatch(JsonObject().apply {
                    addProperty("responseId", callbackId)
                    add("responseData", gson.toJsonTree(response))
                })
            }
        }
        // The data is converted to the handler's T; for example, BridgeHandler<Boolean?, Any>
        // receives JSON true as true. If dataType falls back to Any, Gson builds plain maps,
        // lists, doubles and strings.
        @Suppress("UNCHECKED_CAST")
        (handler as BridgeHandler<Any?, Any?>).handler(gson.fromJson(message.get("data"), dataType(handler)), function)
    }

    /** T of the handler's BridgeHandler<T, R>. */
    private fun dataType(handler: BridgeHandler<*, *>): Type =
        (handler.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
            .firstOrNull { it.rawType == BridgeHandler::class.java }?.actualTypeArguments?.get(0)) ?: Any::class.java

    private fun dispatch(message: JsonObject) {
        // JSONObject.quote turns the JSON into a JavaScript string literal; if the bridge is not
        // yet in the page, nothing runs and a pending callback stays in callbacks.
        evaluateJavascript("window.WebViewJavascriptBridge && " +
                "WebViewJavascriptBridge._handleMessageFromNative(${JSONObject.quote(message.toString())})", null)
    }

    companion object {
        /**
         * Uses the same message shapes as the native side: calls are {handlerName, data,
         * callbackId} and answers are {responseId, responseData}.
         */
        private const val BRIDGE_JS = """(function () {
  if (window.WebViewJavascriptBridge) return;
  var handlers = {}, callbacks = {}, count = 0;
  function send(message) { NativeBridge.send(JSON.stringify(message)); }
  window.WebViewJavascriptBridge = {
    registerHandler: function (name, fn) { handlers[name] = fn; },
    callHandler: function (name, data, callback) {
      var message = { handlerName: name, data: data };
      if (callback) { message.callbackId = 'js_cb_' + (++count); callbacks[message.callbackId] = callback; }
      send(message);
    },
    _handleMessageFromNative: function (text) {
      var message = JSON.parse(text);
      if (message.responseId) {
        var callback = callbacks[message.responseId];
        delete callbacks[message.responseId];
        if (callback) callback(message.responseData);
        return;
      }
      var handler = handlers[message.handlerName];
      if (handler) handler(message.data, function (answer) {
        if (message.callbackId) send({ responseId: message.callbackId, responseData: answer });
      });
    }
  };
  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();"""
    }
}
