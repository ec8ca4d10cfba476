// Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: a share service, not rebuilt.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }
}
