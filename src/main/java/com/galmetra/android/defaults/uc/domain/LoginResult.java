package com.galmetra.android.defaults.uc.domain;

/**
 * What a login answers: the session, a special code ("speeding": the account is logged in elsewhere) and the user.
 */
public class LoginResult {
    private String sessionId;
    private String specialCode;
    private com.galmetra.android.defaults.app.mapper.UserInfo user;


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSpecialCode() {
        return specialCode;
    }

    public void setSpecialCode(String specialCode) {
        this.specialCode = specialCode;
    }

    public com.galmetra.android.defaults.app.mapper.UserInfo getUser() {
        return user;
    }

    public void setUser(com.galmetra.android.defaults.app.mapper.UserInfo user) {
        this.user = user;
    }
}
