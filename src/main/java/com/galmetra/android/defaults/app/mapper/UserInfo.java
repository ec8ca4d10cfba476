/*
 * Holds the logged-in user's account and profile fields as a mutable bean: each setter stores its
 * argument as given and each getter returns it, with no checks, so null strings pass straight
 * through. It does no encryption or formatting of its own; whatever fills or reads it decides what
 * the strings hold.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * The logged-in user; the same JSON as lib.base UserInfoBean. The password is kept DES-encrypted.
 */
public class UserInfo {
    private String userId;
    private String userName;
    /** Only carried through the JSON round trips with UserInfoBean. */
    private String organizeName;
    private String loginName;
    /**
     * setPassword stores the string unchanged, so the caller must already pass it in the encrypted
     * form the class keeps.
     */
    private String password;
    private String corpCode;
    /**
     * Stored as text with no URL check; an empty or null value comes back as it went in.
     */
    private String faceUrl;
    private String frameUrl;
    private String ext1;
    private String ext2;
    /**
     * A primitive long, so it reads 0 rather than null until it is set.
     */
    private long lastLoginTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
