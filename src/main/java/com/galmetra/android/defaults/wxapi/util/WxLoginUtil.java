package com.galmetra.android.defaults.wxapi.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;

/**
 * The WeChat login and the binding of a WeChat identity to an account.
 */
public class WxLoginUtil {

    private final Activity activity;

    public WxLoginUtil(Activity activity) {
        this.activity = activity;
    }

    /** Asks WeChat to sign the user in; the answer comes back through the WeChat entry screen. */
    public void wxLogin(String state) {
    }

    /** A WeChat identity no account holds yet: the binding screen logs in with a password and binds it. */
    public void navigateToBindWxAccountActivity(WxLoginUserInfo wxLoginUserInfo, String corpCode, String loginName) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity");
        intent.putExtra("wxLoginUserInfo", wxLoginUserInfo);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", loginName);
        activity.startActivity(intent);
    }
}
