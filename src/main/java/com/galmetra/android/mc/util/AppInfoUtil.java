package com.galmetra.android.mc.util;

import com.blankj.utilcode.util.AppUtils;

public class AppInfoUtil {

    /** The app's version name, as the server's version-dependent settings expect it. */
    public static String getVersionName() {
        String name = AppUtils.getAppVersionName();
        return name == null || name.isEmpty() ? "1.0.0" : name;
    }
}
