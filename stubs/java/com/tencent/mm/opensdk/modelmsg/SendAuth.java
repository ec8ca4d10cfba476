// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat's sign-in is a sign-in service (the WeChat app and its OAuth), not rebuilt.
// The sign-in request and its answer. Besides WeChat's auth code, the answer carries the WeChat user's profile that
// the exchange of the code at WeChat's OAuth would give (openid, unionid, nickname, headimgurl).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String openid;
        public String unionid;
        public String nickname;
        public String headimgurl;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            errCode = bundle.getInt("_wxapi_baseresp_errcode");
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
            openid = bundle.getString("_wxapi_sendauth_resp_openid");
            unionid = bundle.getString("_wxapi_sendauth_resp_unionid");
            nickname = bundle.getString("_wxapi_sendauth_resp_nickname");
            headimgurl = bundle.getString("_wxapi_sendauth_resp_headimgurl");
        }

        public void toBundle(Bundle bundle) {
            bundle.putInt("_wxapi_baseresp_errcode", errCode);
            bundle.putString("_wxapi_sendauth_resp_token", code);
            bundle.putString("_wxapi_sendauth_resp_state", state);
            bundle.putString("_wxapi_sendauth_resp_openid", openid);
            bundle.putString("_wxapi_sendauth_resp_unionid", unionid);
            bundle.putString("_wxapi_sendauth_resp_nickname", nickname);
            bundle.putString("_wxapi_sendauth_resp_headimgurl", headimgurl);
        }
    }
}
