/*
 * Reads strings, formatted strings and colours through the application context from Utils.getApp,
 * so callers need no Context of their own.
 */
package com.galmetra.android.defaults.app.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

public class ResourcesUtils {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return Utils.getApp().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Utils.getApp(), resId);
    }
}
