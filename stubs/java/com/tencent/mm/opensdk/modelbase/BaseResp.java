// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat's sign-in is a sign-in service (the WeChat app and its OAuth), not rebuilt.
// WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
