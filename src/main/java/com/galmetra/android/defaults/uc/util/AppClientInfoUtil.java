/*
 * Builds a new AppClientInfo on every call, setting fixed app id, OS flag and terminal strings,
 * and reading the device id, OS version, device info and client version from the device utility,
 * the shared constants and the app info utility.
 */
package com.galmetra.android.defaults.uc.util;

import com.blankj.utilcode.util.DeviceUtils;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.constant.CommonConstant;

public class AppClientInfoUtil {

    public static AppClientInfo getAppClientInfo() {
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setAppId("yth");
        appClientInfo.setDeviceId(DeviceUtils.getUniqueDeviceId());
        appClientInfo.setOsVersion(CommonConstant.INSTANCE.getOS_VERSION());
        appClientInfo.setDeviceInfo(CommonConstant.INSTANCE.getDEVICE_INFO());
        appClientInfo.setOsFlag("and");
        appClientInfo.setTerminal("APP_ANDROID");
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName());
        return appClientInfo;
    }
}
