package com.galmetra.android.defaults.uc.repository;

import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * Whether the app is starting for the first time (the first-run guide not yet left), in SP.
 */
public class HelpLocalDataSource {

    private static final String SP_KEY_FIRST_LOGIN = "sp_key_first_login";

    public static boolean isFirstLogin() {
        return TbcSPUtils.getSP().getBoolean(SP_KEY_FIRST_LOGIN, true);
    }

    public static void updateFirstLoginSp(boolean firstLogin) {
        TbcSPUtils.getSP().put(SP_KEY_FIRST_LOGIN, firstLogin);
    }
}
