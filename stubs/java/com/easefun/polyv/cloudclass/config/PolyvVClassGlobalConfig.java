// Stand-in for the Polyv live SDK's global class settings (cloudclass), which no registry serves.
package com.easefun.polyv.cloudclass.config;

public class PolyvVClassGlobalConfig {
    public static String viewerId;
    public static String username;
    public static String userId;
}
