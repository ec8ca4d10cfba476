/*
 * Asks the UcService which host serves a company code, turns a failed envelope into a
 * ServerException, and stores each emitted host in AppEnvConstants.host, so later requests go
 * there.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;

import rx.Observable;

public class NetUtil {

    /** Asks which host serves the company and uses it from then on; emits the host. */
    public static Observable<String> getHostNameByCorpcode(String corpCode) {
        // No schedulers are applied here, so the caller picks the threads. On an error the host
        // stays unchanged, because doOnNext runs only on emitted values.
        return ServiceManager.getService(UcService.class).getHostByCorpCode(corpCode)
                .flatMap(response -> response.isSuccess()
                        ? Observable.just(response.getBizResult())
                        : Observable.<String>error(new ServerException(response.getErrorCode(), response.getErrorMsg(), null)))
                .doOnNext(host -> AppEnvConstants.host = host);
    }
}
