// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat's sign-in is a sign-in service (the WeChat app and its OAuth), not rebuilt.
// The app's link to WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
