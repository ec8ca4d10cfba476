package com.galmetra.android.defaults.app.business.init;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine;

/**
 * What the app starts before and after a login.
 */
public class InitCenter {

    /** The tools the first screens need, and the server environment picked last. */
    public static void initBeforeLogin(Application app) {
        Utils.init(app);
        AppEnvConstants.loadSelectedEnv();
    }

    /** Keeps the new session alive. */
    public static void initAfterLogin(Application app) {
        MaintainSessionCoroutine.start();
    }
}
