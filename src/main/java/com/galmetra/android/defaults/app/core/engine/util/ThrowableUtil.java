/*
 * Turns any Throwable from a request into an AppErrorInfo the screens can show, by checking the
 * server error case first, then IOException, then everything else.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

import java.io.IOException;

public class ThrowableUtil {

    /** The server's error as it came; a failed connection as errorCode "NETWORK_ERROR". */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable e) {
        AppErrorInfo info = new AppErrorInfo();
        if (e instanceof ServerException) {
            info.setErrorCode(((ServerException) e).getErrorCode());
            info.setVerifyCode(((ServerException) e).getVerifyCode());
            info.setCause(e.getMessage());
        } else if (e instanceof IOException) {
            info.setErrorCode("NETWORK_ERROR");
            info.setCause("网络连接失败，请稍后重试");
        } else {
            info.setErrorCode("UNKNOWN_ERROR");
            // String.valueOf turns a missing message into the text "null", e.g. a
            // NullPointerException without a message gives cause "null".
            info.setCause(String.valueOf(e.getMessage()));
        }
        return info;
    }
}
