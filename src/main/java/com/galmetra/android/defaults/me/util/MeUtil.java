package com.galmetra.android.defaults.me.util;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class MeUtil {

    /** The language query parameter of the H5 pages, "&local_=" and the language cookie (default zh_CN). */
    public static String appendLanguageCookie() {
        return "&local_=" + TbcSharedpreferences.get("languageCookie", "zh_CN");
    }
}
