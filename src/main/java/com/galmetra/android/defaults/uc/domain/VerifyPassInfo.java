package com.galmetra.android.defaults.uc.domain;

/**
 * The answer of the account check of the password reset: whether the account passed, whether a
 * captcha is needed, the AES-encoded code and the message.
 */
public class VerifyPassInfo {
    private boolean isVerifyPass;
    private boolean isNeedCode;
    private String validateCode;
    private String validateMessage;

    public boolean isIsVerifyPass() {
        return isVerifyPass;
    }

    public boolean isIsNeedCode() {
        return isNeedCode;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public String getValidateMessage() {
        return validateMessage;
    }
}
