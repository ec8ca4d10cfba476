/*
 * Is an unchecked exception that carries the server's error code and, optionally, its captcha
 * beside the message; ThrowableUtil copies all three into an AppErrorInfo.
 */
package com.galmetra.android.defaults.app.core.engine.util;

/**
 * A request the server answered with an error.
 */
public class ServerException extends RuntimeException {
    private final String errorCode;
    /**
     * Null when the server sent no captcha; NetUtil always passes null.
     */
    private final String verifyCode;

    public ServerException(String errorCode, String message, String verifyCode) {
        super(message);
        this.errorCode = errorCode;
        this.verifyCode = verifyCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
