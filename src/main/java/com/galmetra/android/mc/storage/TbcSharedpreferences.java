package com.galmetra.android.mc.storage;

import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * The app's preferences, in the one SharedPreferences file of TbcSPUtils.
 */
public class TbcSharedpreferences {

    public static String get(String key, String defaultValue) {
        return TbcSPUtils.getSP().getString(key, defaultValue);
    }
}
