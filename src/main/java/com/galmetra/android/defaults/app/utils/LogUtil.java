/*
 * Passes a debug message with its tag straight to Log.d.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
