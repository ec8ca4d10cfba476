package com.galmetra.android.defaults.square.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's app list saved after login (SP "MOBILE_APP_LIST"), also handed to GlobalData for the
 * Kotlin modules.
 */
public class MobileAppLocalDataSource {

    private static final String SP_KEY = "MOBILE_APP_LIST";

    private static List<MobileApp> mobileAppList;

    /** Keeps the list, and a null list as an empty one. */
    public static synchronized void saveMobileAppList(List<MobileApp> list) {
        mobileAppList = list == null ? new ArrayList<>() : list;
        String json = GsonUtils.toJson(mobileAppList);
        TbcSPUtils.getSP().put(SP_KEY, json);
        GlobalData.getInstance().setAllMobileAppList(json);
    }

    /** The saved app with this code, or null. */
    public static synchronized MobileApp getMobileAppByAppCode(String appCode) {
        if (mobileAppList == null) {
            List<MobileApp> saved = GsonUtils.fromJson(TbcSPUtils.getSP().getString(SP_KEY, "[]"),
                    new TypeToken<List<MobileApp>>() { }.getType());
            mobileAppList = saved == null ? new ArrayList<>() : saved;
        }
        for (MobileApp app : mobileAppList) {
            if (app.getAppCode() != null && app.getAppCode().equals(appCode)) {
                return app;
            }
        }
        return null;
    }

    /** The server's name of the saved app with this code, or null when there is none. */
    public static String getMobileAppName(String appCode) {
        MobileApp app = getMobileAppByAppCode(appCode);
        return app == null ? null : app.getAppName();
    }
}
