package com.galmetra.android.defaults.wxapi.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat login and the binding of a WeChat identity to an account.
 */
public class WxLoginUtil {

    /** The app's id on WeChat's open platform (placeholder). */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Activity activity;

    public WxLoginUtil(Activity activity) {
        this.activity = activity;
    }

    /** Asks WeChat to sign the user in; the answer comes back through the WeChat entry screen. */
    public void wxLogin(String state) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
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
