package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SsoSessionUtil {

    /** Logs in by the signed request of another system; stores and emits the new session. Works on the io threads. */
    public static Observable<String> getSessionId(String corpCode, String loginName, String sign, Long timestamp) {
        return ServiceManager.getService(UcService.class)
                .ssoLogin(corpCode, loginName, sign, timestamp == null ? 0 : timestamp)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> response.isSuccess()
                        ? Observable.just(response.getBizResult())
                        : Observable.<String>error(new ServerException(response.getErrorCode(), response.getErrorMsg(), null)))
                .doOnNext(sessionId -> TbcSPUtils.getSP().put("SESSIONID", sessionId, true));
    }
}
