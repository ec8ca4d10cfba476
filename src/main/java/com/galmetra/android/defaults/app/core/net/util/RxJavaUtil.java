package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.app.core.engine.util.ServerException;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxJavaUtil {

    /** Works on the io threads, delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As applySchedulers, and unwraps the envelope: bizResult (null too) on success, else a
     * ServerException with the server's code, message and captcha.
     */
    public static <T> Observable.Transformer<ResponseModel<T>, T> applySchedulersAndHandleError() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .flatMap(response -> response.isSuccess()
                        ? Observable.just(response.getBizResult())
                        : Observable.<T>error(new ServerException(response.getErrorCode(), response.getErrorMsg(),
                        response.getVerifyCode())))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
