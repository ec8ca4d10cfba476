/*
 * Answers CC calls to biz_mine_provide by action name. Most actions start a screen, and the others
 * return a flag, store the user info, start the SSO login to another company or open a web page.
 * Every branch sends its CCResult itself before returning false, which tells CC the answer was
 * given synchronously. Screens start through open, which adds FLAG_ACTIVITY_NEW_TASK when the
 * caller's Context is not an Activity. An action name matched by no case gets
 * errorUnsupportedActionName.
 */
package com.galmetra.android.defaults.me.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.me.ui.MeDetailActivity;
import com.galmetra.android.defaults.me.ui.MeLearningFilesActivity;
import com.galmetra.android.defaults.me.ui.MeMsgNoticeActivity;
import com.galmetra.android.defaults.me.ui.MeMyPurchasesActivity;
import com.galmetra.android.defaults.me.ui.MeNoticeActivity;
import com.galmetra.android.defaults.me.ui.MeNoviceTaskActivity;
import com.galmetra.android.defaults.me.ui.MeSystemSettingsActivity;
import com.galmetra.android.defaults.me.ui.MeTbcCoinActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

/**
 * The app's side of the mine tab (and of the company switches of the login screen and the task
 * tab): the screens its rows open, the SSO login to another company, and the user info sync.
 */
public class BizMineProvideComponent implements IComponent {

    @Override
    public String getName() {
        // Callers reach this component by this name, so changing it cuts off every caller that
        // routes by it.
        return "biz_mine_provide";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "mine_click_msg_notice_provide":
                return open(cc, new Intent(cc.getContext(), MeMsgNoticeActivity.class));
            case "mine_click_user_info_provide":
                return open(cc, new Intent(cc.getContext(), MeDetailActivity.class));
            case "mine_click_notice_provide":
                return open(cc, new Intent(cc.getContext(), MeNoticeActivity.class));
            case "mine_click_tbc_coin_provide":
                return open(cc, new Intent(cc.getContext(), MeTbcCoinActivity.class));
            case "mine_click_learning_files_provide":
                return open(cc, new Intent(cc.getContext(), MeLearningFilesActivity.class));
            case "mine_click_offline_download_provide":
                return open(cc, new Intent(cc.getContext(), DmIndexActivity.class));
            case "mine_click_my_purchases_provide":
                return open(cc, new Intent(cc.getContext(), MeMyPurchasesActivity.class));
            case "mine_click_novice_task_provide":
                return open(cc, new Intent(cc.getContext(), MeNoviceTaskActivity.class));
            case "mine_click_system_settings_provide":
                return open(cc, new Intent(cc.getContext(), MeSystemSettingsActivity.class));
            // The Boolean from hasMobileApp is sent as the result with no key, and the caller
            // shows or hides its row by it.
            case "mine_is_show_my_course_provide":
                // "my courses" shows when the user has the course centre app
                CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(FunctionReleaseUtils.hasMobileApp("up_my_course")));
                return false;
            case "mine_click_collection_only_analytics_provide":
            case "mine_click_release_and_reply_only_analytics_provide":
                // taps are counted by the analytics SDK, which this build leaves out
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            case "mine_update_user_info_provide": {
                // the app's copy of the user (and the ext flags kept from the "yth" login)
                String json = cc.getParamItemWithNoKey();
                // The keyless JSON param is parsed with Gson into a UserInfo and handed to
                // MainApplication.setUserInfo before success is sent.
                MainApplication.setUserInfo(GsonUtils.fromJson(json, UserInfo.class));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            case "mine_sso_login_provide":
                return open(cc, ssoLoginIntent(cc.getContext(), cc.getParamItemWithNoKey()));
            case "provide_action_mine_open_online_service": {
                // The keyless param is the page link, opened in the app's web screen with the
                // online service string as its title.
                String link = cc.getParamItemWithNoKey();
                ExtensionsKt.intent2TbcWeb(cc.getContext(), cc.getContext().getString(R.string.me_online_service), link, null);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
                return false;
        }
    }

    /**
     * The welcome screen's "sso" start for the URI of SSOUtil.getSSOUri
     * (sso://login?corpCode&loginName&timestamp&sign), in a new task in place of the current one.
     */
    private static Intent ssoLoginIntent(Context context, String ssoUri) {
        // getQueryParameter returns null for a missing key, so an absent corpCode, loginName or
        // sign becomes a null extra.
        Uri uri = Uri.parse(ssoUri);
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setAction("sso");
        intent.putExtra("corpCode", uri.getQueryParameter("corpCode"));
        intent.putExtra("loginName", uri.getQueryParameter("loginName"));
        intent.putExtra("sign", uri.getQueryParameter("sign"));
        String timestamp = uri.getQueryParameter("timestamp");
        // A missing timestamp becomes 0L, and a non-numeric one makes Long.parseLong throw
        // NumberFormatException. For example, timestamp=42 gives 42L.
        intent.putExtra("timestamp", timestamp == null ? 0L : Long.parseLong(timestamp));
        // NEW_TASK together with CLEAR_TASK finishes every activity of the target task before the
        // welcome screen starts, so the back stack cannot return to the old company's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Starts the intent from the caller's Context and sends success right after the start call,
     * without waiting for the screen to appear.
     */
    private static boolean open(CC cc, Intent intent) {
        Context context = cc.getContext();
        // A non-Activity Context, such as the Application, needs NEW_TASK, or startActivity throws
        // AndroidRuntimeException.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
