package com.galmetra.android.defaults.index;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.uc.ui.LoginActivity;

/**
 * What the app gives the screens of its parts: the way back to the login screen, which replaces
 * every open screen.
 */
public class ChildProvideComponent implements IComponent {

    @Override
    public String getName() {
        return "child_provide";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("child_intent_login_provide".equals(cc.getActionName())) {
            Context context = cc.getContext();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }
}
