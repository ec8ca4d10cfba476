/*
 * Intent extra keys of the start and login screens: the login method and its WeChat value, the
 * WeChat profile fields, and the ad picture URL.
 */
package com.galmetra.android.defaults.uc.constants;

/**
 * Extras of the start and login screens.
 */
public class UcConstants {
    public static final String LOGIN_METHOD = "login_method";
    /**
     * A value stored under LOGIN_METHOD, not a key of its own.
     */
    public static final String WX_LOGIN = "login_method_wx";
    public static final String WX_OPENID = "wx_openid";
    public static final String WX_UNIONID = "wx_unionid";
    public static final String WX_NICKNAME = "wx_nickname";
    public static final String WX_HEADIMGURL = "wx_headimgurl";
    public static final String AD_IMG_URL = "AD_IMG_URL";
}
