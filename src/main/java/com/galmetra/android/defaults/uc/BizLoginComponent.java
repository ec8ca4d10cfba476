/*
 * Answers two action names of the CC component bus by starting a login-side screen from the
 * caller's context, then sends a success result for that call at once. Any other action name gets
 * an unsupported-action error. Every branch sends its result before onCall returns.
 */
package com.galmetra.android.defaults.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.uc.ui.FirstModifyPwdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;

/**
 * The login screens for the other parts of the app: the login check after a long stay in the
 * background, and the password change a login asks for.
 */
public class BizLoginComponent implements IComponent {

    @Override
    public String getName() {
        // Callers reach this component by this name through the CC builder.
        return "biz_login";
    }

    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();
        switch (cc.getActionName()) {
            case "action_login_intent_check": {
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets a context that is not an Activity start the screen. CLEAR_TASK
                // drops every screen of the current task, so the login screen is left alone in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            }
            case "login_intent_modify_password": {
                // The caller must pass this bundle. Its three string entries become the extras of
                // the password screen below.
                Bundle data = cc.getParamItem("login_intent_pwd_data");
                Intent intent = new Intent(context, FirstModifyPwdActivity.class);
                // Only NEW_TASK is set here, so the screens already in the task stay under the
                // password screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(FirstModifyPwdActivity.FMP_CROP_CODE, data.getString("data_name_modify_pwd_corp_code"));
                intent.putExtra(FirstModifyPwdActivity.FMP_LOGIN_NAME, data.getString("data_name_modify_pwd_login_name"));
                intent.putExtra(FirstModifyPwdActivity.FMP_PASSWORD, data.getString("data_name_modify_pwd_old_pwd"));
                context.startActivity(intent);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            }
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        // Returns false because the result has already been sent in each branch above, not later.
        return false;
    }
}
