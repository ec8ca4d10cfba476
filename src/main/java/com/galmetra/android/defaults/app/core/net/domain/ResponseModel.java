package com.galmetra.android.defaults.app.core.net.domain;

/**
 * Envelope of the platform's "mobile" API: bizResult on success, else an error code and message,
 * and an AES-encoded captcha when the server asks for one.
 */
public class ResponseModel<T> {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String verifyCode;
    private T bizResult;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public T getBizResult() {
        return bizResult;
    }
}
