package com.galmetra.lib.jsbridge;

/**
 * A native handler the page calls by name. BridgeWebView turns the page's JSON data into T (read
 * from the handler's declared type argument); the handler answers through function.
 */
public interface BridgeHandler<T, R> {
    void handler(T data, CallBackFunction<R> function);
}
