package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.ResetPwCheckAccountActivity;
import com.galmetra.android.defaults.uc.ui.ResetPwChooseWayActivity;
import com.galmetra.android.defaults.uc.ui.ResetPwNewPasswordActivity;
import com.galmetra.android.defaults.uc.ui.ResetPwPhoneSeccodeActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password reset from the login screen's button, against the server stand-in. */
public class ResetPasswordTest extends ServerTestBase {

    @Before
    public void agreedPrivacyPolicy() {
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
    }

    /** The next screen the app started, opened. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent next = waitForStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The toast that a click brings. */
    private static String click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return latestToastText();
    }

    /** Opens the check screen as the login screen's reset button does, for this login name. */
    private ResetPwCheckAccountActivity openReset(String loginName) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.uc_login_username_edittext, loginName);
        login.findViewById(R.id.login_reset_pw_btn).performClick();
        return next(ResetPwCheckAccountActivity.class);
    }

    /** Passes the account check with the captcha the server sends. */
    private ResetPwChooseWayActivity checkAccount(String loginName) {
        ResetPwCheckAccountActivity check = openReset(loginName);
        assertEquals("请输入验证码", click(check, R.id.uc_reset_pw_next_btn));
        assertEquals(View.VISIBLE, check.findViewById(R.id.uc_reset_pw_verification_layout).getVisibility());
        type(check, R.id.uc_reset_pw_verification_edittext, server.data().resetCaptchas.get("yth/" + loginName));
        check.findViewById(R.id.uc_reset_pw_next_btn).performClick();
        return next(ResetPwChooseWayActivity.class);
    }

    @Test
    public void resetByPhoneThenLogInWithTheNewPassword() {
        ResetPwChooseWayActivity way = checkAccount("zhangsan");
        waitUntil(() -> way.findViewById(R.id.uc_reset_pw_way_phone_btn).isEnabled());
        way.findViewById(R.id.uc_reset_pw_way_phone_btn).performClick();
        ResetPwPhoneSeccodeActivity sms = next(ResetPwPhoneSeccodeActivity.class);
        assertEquals("验证码将发送至13800000001", visibleTexts(sms.findViewById(R.id.uc_reset_pw_phone_text)).get(0));

        assertEquals("验证码已发送", click(sms, R.id.uc_reset_pw_send_seccode_btn));
        type(sms, R.id.uc_reset_pw_seccode_edittext, "0");
        assertEquals("验证码错误", click(sms, R.id.uc_reset_pw_seccode_next_btn));
        type(sms, R.id.uc_reset_pw_seccode_edittext, server.data().resetCodes.get("yth/zhangsan"));
        sms.findViewById(R.id.uc_reset_pw_seccode_next_btn).performClick();

        ResetPwNewPasswordActivity newPassword = next(ResetPwNewPasswordActivity.class);
        assertEquals(View.GONE, newPassword.findViewById(R.id.uc_reset_pw_email_code_edittext).getVisibility());
        type(newPassword, R.id.uc_reset_pw_new_edittext, "NewPass#2024");
        type(newPassword, R.id.uc_reset_pw_confirm_edittext, "NewPass#2024");
        newPassword.findViewById(R.id.uc_reset_pw_save_btn).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertEquals("密码已重置，请使用新密码登录", latestToastText());

        // the old password no longer logs in, the new one does: the company chooser follows
        type(login, R.id.uc_login_username_edittext, "zhangsan");
        type(login, R.id.uc_login_password_edittext, "Passw0rd!");
        assertEquals("用户名或密码错误", click(login, R.id.login_login_btn));
        type(login, R.id.uc_login_password_edittext, "NewPass#2024");
        login.findViewById(R.id.login_login_btn).performClick();
        waitUntil(() -> !TbcSPUtils.getSP().getString("SESSIONID", "").isEmpty());
    }

    @Test
    public void accountCheckShowsTheServersMessageAndItsCaptcha() {
        ResetPwCheckAccountActivity check = openReset("nobody");
        View captchaRow = check.findViewById(R.id.uc_reset_pw_verification_layout);
        assertEquals("账号不存在", click(check, R.id.uc_reset_pw_next_btn));
        assertEquals(View.GONE, captchaRow.getVisibility());

        type(check, R.id.uc_reset_pw_login_name_edittext, "zhangsan");
        assertEquals("请输入验证码", click(check, R.id.uc_reset_pw_next_btn));
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        type(check, R.id.uc_reset_pw_verification_edittext, "0000");
        assertEquals("验证码错误", click(check, R.id.uc_reset_pw_next_btn));

        // a tap on the picture asks the server for another captcha
        String shown = server.data().resetCaptchas.get("yth/zhangsan");
        check.findViewById(R.id.uc_reset_pw_verification_img).performClick();
        waitUntil(() -> !shown.equals(server.data().resetCaptchas.get("yth/zhangsan")));
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
    }

    @Test
    public void resetByEmailWithTheCodeItSends() {
        ResetPwChooseWayActivity way = checkAccount("zhangsan");
        way.findViewById(R.id.uc_reset_pw_way_email_btn).performClick();
        ResetPwNewPasswordActivity newPassword = next(ResetPwNewPasswordActivity.class);
        assertEquals("验证码已发送至zhangsan@example.com", latestToastText());

        type(newPassword, R.id.uc_reset_pw_new_edittext, "NewPass#2024");
        type(newPassword, R.id.uc_reset_pw_confirm_edittext, "NewPass#2025");
        assertEquals("两次输入的新密码不一致", click(newPassword, R.id.uc_reset_pw_save_btn));
        type(newPassword, R.id.uc_reset_pw_confirm_edittext, "NewPass#2024");
        type(newPassword, R.id.uc_reset_pw_email_code_edittext, "0");
        assertEquals("验证码错误或已失效", click(newPassword, R.id.uc_reset_pw_save_btn));

        type(newPassword, R.id.uc_reset_pw_email_code_edittext, server.data().resetCodes.get("yth/zhangsan"));
        newPassword.findViewById(R.id.uc_reset_pw_save_btn).performClick();
        next(LoginActivity.class);
        assertEquals("NewPass#2024", server.data().user("yth", "zhangsan").password);
    }

    @Test
    public void phoneWayOnlyWhereTheCompanyAllowsIt() {
        for (String corpCode : new String[]{"yth", "ythdz"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwChooseWayActivity.class)
                    .putExtra("CORPCODE", corpCode).putExtra("LOGIN_NAME", "zhangsan");
            ResetPwChooseWayActivity way = Robolectric.buildActivity(ResetPwChooseWayActivity.class, intent).setup().get();
            // the progress shown while the server answers
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(corpCode.equals("yth"), way.findViewById(R.id.uc_reset_pw_way_phone_btn).isEnabled());
        }
    }
}
