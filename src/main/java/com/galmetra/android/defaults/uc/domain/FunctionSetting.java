package com.galmetra.android.defaults.uc.domain;

/**
 * Company features loaded after login.
 */
public class FunctionSetting {
    private boolean enableAppRank;

    public boolean isEnableAppRank() {
        return enableAppRank;
    }
}
