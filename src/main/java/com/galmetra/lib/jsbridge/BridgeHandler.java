package com.galmetra.lib.jsbridge;

/**
 * A native handler the page calls by name (BridgeWebView.registerHandler). The page's data arrives
 * parsed from JSON into T; the handler may answer the page through function.
 */
public interface BridgeHandler<T, R> {
    void handler(T data, CallBackFunction<R> function);
}
