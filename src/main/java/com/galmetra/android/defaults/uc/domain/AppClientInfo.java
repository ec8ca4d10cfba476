/*
 * Plain bean of seven String fields describing the app and device that log in. Each field has a
 * getter and setter with no checks, and stays null until set.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * The client that logs in, sent with the login.
 */
public class AppClientInfo {
    private String appId;
    private String deviceId;
    private String osVersion;
    private String deviceInfo;
    /**
     * Takes any string; the bean puts no rule on the flag's values.
     */
    private String osFlag;
    private String terminal;
    /**
     * Kept as a string, so any version format passes through unchanged.
     */
    private String clientVersion;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getOsFlag() {
        return osFlag;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
