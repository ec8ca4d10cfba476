package com.galmetra.lib.jsbridge;

/**
 * An answer across the bridge: native to the page's call, or the page's to a native call.
 */
public interface CallBackFunction<T> {
    void onCallBack(T data);
}
