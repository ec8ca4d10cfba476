// Stand-in for Tencent's X5 web engine (see WebView): with no X5 core, pages show in Android's own WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    /** Reports at once that the system WebView is used, not the X5 core. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void clearAllWebViewCache(Context context, boolean includeCookie) {
        new android.webkit.WebView(context).clearCache(true);
        if (includeCookie) android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
