package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.tam.domain.MaterialInfo;

/**
 * An app of the user's app square, as the server sends it. appType is DEFAULT (a built-in module
 * by appCode), OTHER (an installed app: apkId is its package, apkDownloadUrl its APK), LIGHT_APP
 * (an H5 page: apkDownloadUrl, or an SSO address from the server when singleSignOn), MATERIAL
 * (a material-library item) or ALL (the whole square).
 */
public class MobileApp {
    private String appId;
    private String appCode;
    private String appName;
    private String appIcon;
    private String apkId;
    private String apkDownloadUrl;
    private String appType;
    private String corpCode;
    private boolean singleSignOn;
    private MaterialInfo materialInfo;
    private String materialId;
    private String sourceType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public boolean getSingleSignOn() {
        return singleSignOn;
    }

    public void setSingleSignOn(boolean singleSignOn) {
        this.singleSignOn = singleSignOn;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
