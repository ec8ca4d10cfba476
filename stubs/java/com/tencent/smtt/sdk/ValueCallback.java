// Stand-in for Tencent's X5 web engine (com.tencent.smtt.sdk): the served SDK reaches Tencent's hosts when it starts,
// so here the X5 classes hand their work to Android's own WebView. This is its value callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
