package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;

/**
 * The login that every login path shares.
 */
public class SessionUtil {

    /** Names this app's login attempts to the server, which ties a captcha to it. */
    private static final String ACCESS_LOGIN_ID = UUID.randomUUID().toString();

    public static String getAccessLoginId() {
        return ACCESS_LOGIN_ID;
    }

    /**
     * Logs in with the password (sent AES-encoded) or, when wxLoginUserInfo is given, with the
     * WeChat identity. On success the session and the user are stored (the password DES-encrypted,
     * for the offline login and the remembered password) and the server's special code is emitted.
     * No schedulers are applied.
     */
    public static Observable<String> baseLogin(String corpCode, String loginName, String passWord, String validateCode,
                                               WxLoginUserInfo wxLoginUserInfo) {
        Map<String, Object> body = new HashMap<>();
        body.put("corpCode", corpCode);
        body.put("loginName", loginName);
        body.put("password", passWord == null || passWord.isEmpty() ? "" : TbcAESUtil.INSTANCE.encode(passWord));
        body.put("validateCode", validateCode);
        body.put("accessLoginId", ACCESS_LOGIN_ID);
        body.put("appClientInfo", AppClientInfoUtil.getAppClientInfo());
        if (wxLoginUserInfo != null) {
            body.put("openid", wxLoginUserInfo.getOpenid());
            body.put("unionid", wxLoginUserInfo.getUnionid());
            body.put("nickname", wxLoginUserInfo.getNickname());
            body.put("headimgurl", wxLoginUserInfo.getHeadimgurl());
        }
        return ServiceManager.getService(UcService.class).login(body)
                .flatMap(response -> response.isSuccess()
                        ? Observable.just(response.getBizResult())
                        : Observable.error(new ServerException(response.getErrorCode(), response.getErrorMsg(),
                        response.getVerifyCode())))
                .map(result -> {
                    TbcSPUtils.getSP().put("SESSIONID", result.getSessionId(), true);
                    UserInfo user = result.getUser();
                    if (passWord != null && !passWord.isEmpty()) {
                        user.setPassword(DesEncrypt.encrypt(passWord, "YOUR_DES_KEY"));
                    }
                    user.setLastLoginTime(System.currentTimeMillis());
                    MainApplication.setUserInfo(user);
                    return result.getSpecialCode();
                });
    }
}
