/*
 * Bean of six String fields that ties an app install on a device to a user and a company. It is
 * sent whole as the body of registerMobileAppRel. Every field has a plain getter and setter with
 * no checks.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * The device a user logs in on, registered with the server.
 */
public class MobileAppRel {
    private String appId;
    private String userId;
    private String osFlag;
    private String deviceId;
    /**
     * The token is set by the caller; the bean neither creates nor checks it.
     */
    private String token;
    private String corpCode;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOsFlag() {
        return osFlag;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }
}
