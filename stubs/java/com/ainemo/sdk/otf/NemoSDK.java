// Stand-in for the Nemo (Xiaoyu) video-conference SDK, a device and service SDK no registry serves: it only
// records that the app initialised it.
package com.ainemo.sdk.otf;

import android.content.Context;

public class NemoSDK {
    private static final NemoSDK INSTANCE = new NemoSDK();
    private Settings settings;

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }
}
