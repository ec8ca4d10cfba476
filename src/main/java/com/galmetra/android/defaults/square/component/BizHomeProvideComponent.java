package com.galmetra.android.defaults.square.component;

import android.app.Activity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.lib.base.utils.CCUtils;

/**
 * Opens a built-in (DEFAULT) app module by its app code for the home and task pages.
 */
public class BizHomeProvideComponent implements IComponent {

    @Override
    public String getName() {
        return "biz_home_provide";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("home_open_default_app_module_provide".equals(cc.getActionName())) {
            // param "module_name": the app code; the title is the saved app's name, else the built-in one
            if (!CCUtils.checkContextInstanceOfActivity(cc)) {
                String appCode = cc.getParamItem("module_name");
                MobileAppUtil.openDefaultApp((Activity) cc.getContext(), appCode, MobileAppUtil.getAppName(appCode), null);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
            }
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }
}
