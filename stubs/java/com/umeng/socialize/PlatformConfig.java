// Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: the platform keys it is given.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }
}
