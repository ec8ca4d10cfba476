/*
 * Opens the audio lessons page in the platform's web screen.
 */
package com.galmetra.android.defaults.dis.util;

import android.app.Activity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.utils.ResUtils;

/**
 * 时光轻听 (audio lessons): an H5 page of the platform.
 */
public class QtkRouter {

    public static void getLinkAndNavigate(Activity activity) {
        // LinkUtil appends the user's parameters and modelCode=qtk to the scheme, host and page
        // path.
        String link = LinkUtil.getFormatLink(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host
                + "/qtk/html/mobile/index.do", "qtk");
        // The screen's title comes from the qtk_index_title string.
        ExtensionsKt.intent2TbcWeb(activity, ResUtils.INSTANCE.getString(R.string.qtk_index_title), link, null);
    }
}
