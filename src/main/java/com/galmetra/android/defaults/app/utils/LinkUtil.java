package com.galmetra.android.defaults.app.utils;

import android.text.TextUtils;

import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.util.Collections;

public class LinkUtil {

    /**
     * An H5 link with the parameters every page reads (the user's company and login name), and
     * the module it was opened from (modelCode) when given. An empty link stays as it is.
     */
    public static String getFormatLink(String url, String modelCode) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String link = WebUrlUtils.INSTANCE.appendURLParam(url);
        if (TextUtils.isEmpty(modelCode)) {
            return link;
        }
        return ExtensionsKt.appendURLDefaultParam(link, Collections.singletonMap("modelCode", modelCode));
    }
}
