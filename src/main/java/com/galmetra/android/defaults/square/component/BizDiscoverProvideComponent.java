package com.galmetra.android.defaults.square.component;

import android.app.Activity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.lib.base.utils.CCUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app square's utilities (MobileAppUtil) for the Kotlin modules: an app's default icon and
 * name, opening an app, and saving a loaded app list.
 */
public class BizDiscoverProvideComponent implements IComponent {

    @Override
    public String getName() {
        return "biz_discover_provide";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (String.valueOf(cc.getActionName())) {
            case "discover_request_get_appdefault_icon":
                // param without key: the app code
                CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(
                        MobileAppUtil.getAppDefaultIcon(cc.<String>getParamItemWithNoKey())));
                break;
            case "discover_request_get_appdefault_name":
                CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(MobileAppUtil.getAppDefaultName(
                        cc.<String>getParamItem("appCode"), cc.<String>getParamItem("appName"))));
                break;
            case "discover_request_open_app":
                // param without key: the app as JSON; opened from the calling Activity
                if (CCUtils.checkContextInstanceOfActivity(cc)) {
                    break;
                }
                MobileApp mobileApp = GsonUtils.fromJson(cc.<String>getParamItemWithNoKey(), MobileApp.class);
                MobileAppUtil.openApp((Activity) cc.getContext(), mobileApp, "SQUARE");
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            case "discover_request_savematerialinfo_and_mobileapp":
                // param without key: the loaded app list as JSON
                List<MobileApp> mobileAppList = GsonUtils.fromJson(cc.<String>getParamItemWithNoKey(),
                        new TypeToken<List<MobileApp>>() { }.getType());
                MobileAppUtil.saveMaterialInfo(mobileAppList);
                MobileAppLocalDataSource.saveMobileAppList(mobileAppList);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
                break;
        }
        return false;
    }
}
