package com.galmetra.lib.jsbridge;

/**
 * An answer between the page and the app: the page's answer to callHandler, or a handler's answer
 * to the page.
 */
public interface CallBackFunction<R> {
    void onCallBack(R data);
}
