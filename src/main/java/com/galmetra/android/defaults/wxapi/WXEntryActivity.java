package com.galmetra.android.defaults.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with its answer to the sign-in that WxLoginUtil.wxLogin asked for. A
 * granted sign-in goes to the login screen by the local broadcast WX_CALLBACK_ONBIND with the
 * WeChat identity (UcConstants.WX_*); the screen closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxLoginUtil.WX_APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            Intent intent = new Intent("WX_CALLBACK_ONBIND");
            intent.putExtra(UcConstants.WX_OPENID, authResp.openid);
            intent.putExtra(UcConstants.WX_UNIONID, authResp.unionid);
            intent.putExtra(UcConstants.WX_NICKNAME, authResp.nickname);
            intent.putExtra(UcConstants.WX_HEADIMGURL, authResp.headimgurl);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
