// Stand-in for the Vhall live-streaming SDK, a service SDK no registry serves: it only records the app's init.
package com.vhall.business;

import android.content.Context;

public class VhallSDK {
    private static String appKey;
    private static boolean logEnable;

    public static void init(Context context, String key, String secretKey) {
        appKey = key;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean isInit() {
        return appKey != null;
    }
}
