// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat's sign-in is a sign-in service (the WeChat app and its OAuth), not rebuilt.
// The app's entry activity, to which handleIntent hands WeChat's requests and answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
