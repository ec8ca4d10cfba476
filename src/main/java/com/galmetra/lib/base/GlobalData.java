/*
 * Holds one process-wide copy of the user, the app base info, the cloud settings and the app list.
 * Each of the four getters returns the in-memory copy; while that copy is null, the getter parses
 * the JSON saved in SP under the field's key. The setters update the copy, and all but
 * setUserInfo(String) also write SP. These getters and setters are synchronized on the one
 * instance, so a reload from SP and a save cannot interleave. The derived getters call them.
 */
package com.galmetra.lib.base;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user and the settings loaded after login, kept in memory and in SP so that they
 * survive a restart of the app.
 */
public class GlobalData {

    /**
     * Created eagerly when the class loads; every caller shares this instance and its caches.
     */
    private static final GlobalData INSTANCE = new GlobalData();

    private UserInfoBean userInfo;
    private AppBaseInfoBean appBaseInfo;
    private CloudSettingBean cloudSetting;
    private List<MobileAppBean> allMobileAppList;

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfoBean getUserInfo() {
        if (userInfo == null) {
            // After a restart the memory copy is null, so the user comes back from the JSON that
            // setUserInfo(UserInfoBean) saved under CURRENTUSER.
            userInfo = GsonUtils.fromJson(TbcSPUtils.getSP().getString("CURRENTUSER", null), UserInfoBean.class);
        }
        return userInfo;
    }

    /**
     * Replaces only the in-memory user, parsed from the JSON; nothing is written to SP.
     */
    public synchronized void setUserInfo(String json) {
        userInfo = GsonUtils.fromJson(json, UserInfoBean.class);
    }

    public synchronized void setUserInfo(UserInfoBean user) {
        // Memory and SP are set together, so getUserInfo after a restart returns this user.
        userInfo = user;
        TbcSPUtils.getSP().put("CURRENTUSER", GsonUtils.toJson(user));
    }

    public boolean isAdminRole() {
        UserInfoBean user = getUserInfo();
        // False both when no user is known and when the user is not an admin.
        return user != null && user.getAdminRole();
    }

    /** The user's enrolled face picture (base64), null when none is known. */
    public String getFaceImageBase64() {
        UserInfoBean user = getUserInfo();
        return user == null || user.getFaceInfo() == null ? null : user.getFaceInfo().getFaceImageBase64();
    }

    public synchronized AppBaseInfoBean getAppBaseInfo() {
        if (appBaseInfo == null) {
            appBaseInfo = GsonUtils.fromJson(TbcSPUtils.getSP().getString("APP_BASE_INFO", null), AppBaseInfoBean.class);
        }
        return appBaseInfo;
    }

    public synchronized void saveAppBaseInfo(AppBaseInfoBean info) {
        appBaseInfo = info;
        TbcSPUtils.getSP().put("APP_BASE_INFO", GsonUtils.toJson(info));
    }

    /** The name of the company's credits, 积分 unless the base info names them. */
    public String getCredit() {
        AppBaseInfoBean info = getAppBaseInfo();
        return info == null || info.getCreditName() == null ? "积分" : info.getCreditName();
    }

    /** The name of the company's coins, TBC币 unless the base info names them. */
    public String getCoinName() {
        AppBaseInfoBean info = getAppBaseInfo();
        return info == null || info.getCoinName() == null ? "TBC币" : info.getCoinName();
    }

    public synchronized CloudSettingBean getCloudSetting() {
        if (cloudSetting == null) {
            cloudSetting = GsonUtils.fromJson(TbcSPUtils.getSP().getString("CLOUD_SETTING", null), CloudSettingBean.class);
        }
        return cloudSetting;
    }

    /**
     * Keeps the JSON string in SP exactly as the caller passed it, and only its parsed form in
     * memory.
     */
    public synchronized void saveCloudSetting(String json) {
        cloudSetting = GsonUtils.fromJson(json, CloudSettingBean.class);
        TbcSPUtils.getSP().put("CLOUD_SETTING", json);
    }

    /** The user's apps, as saved after login. */
    public synchronized List<MobileAppBean> getAllMobileAppList() {
        if (allMobileAppList == null) {
            // The default "[]" yields an empty list when nothing was saved, and a null parse
            // becomes a new empty list. So this getter does not return null.
            List<MobileAppBean> saved = GsonUtils.fromJson(TbcSPUtils.getSP().getString("ALL_MOBILE_APP_LIST", "[]"),
                    new TypeToken<List<MobileAppBean>>() { }.getType());
            allMobileAppList = saved == null ? new ArrayList<>() : saved;
        }
        // Each call returns the same list object until setAllMobileAppList drops it.
        return allMobileAppList;
    }

    public synchronized void setAllMobileAppList(String json) {
        // Drops the cache instead of parsing here; the next getAllMobileAppList call parses the
        // new JSON from SP.
        allMobileAppList = null;
        TbcSPUtils.getSP().put("ALL_MOBILE_APP_LIST", json);
    }
}
