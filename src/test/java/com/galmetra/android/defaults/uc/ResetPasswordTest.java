/*
 * Drives the password reset through its screens in Robolectric against the server that
 * ServerTestBase provides: login screen, account check with a captcha popup, phone or email way,
 * code entry, new password, and back to login. The helpers chain each step: next takes the intent
 * the app started and builds that activity from it, click returns the toast a tap brings, and
 * checkAccount joins openReset, captcha and typeCode with the captcha the server recorded. The
 * tests end on the server's stored password or a new session, so the reset is shown to take
 * effect.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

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

    /**
     * Runs before each test and stores the privacy-policy agreement as true in the shared
     * preferences, so each screen opened below starts from an agreed state.
     */
    @Before
    public void agreedPrivacyPolicy() {
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
    }

    /** The next screen the app started, opened. */
    private static <T extends Activity> T next(Class<T> type) {
        // The started intent comes from the base class's waitForStartedActivity; the assertion
        // fails if it targets any other class than the expected one.
        Intent next = waitForStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from that very intent so its extras reach the screen; setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The toast that a click brings. */
    private static String click(Activity activity, int id) {
        return click(activity.findViewById(id));
    }

    private static String click(View view) {
        // Clearing the toasts first keeps the wait below from passing on a toast left over from an
        // earlier step.
        ShadowToast.reset();
        view.performClick();
        // The click's result can arrive later, so the helper waits for any toast and returns its
        // text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return latestToastText();
    }

    /** Opens the check screen as the login screen's reset button does, for this login name. */
    private ResetPwCheckAccountActivity openReset(String loginName) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name typed here is the one the check screen is opened for.
        type(login, R.id.uc_login_username_edittext, loginName);
        login.findViewById(R.id.login_reset_pw_btn).performClick();
        return next(ResetPwCheckAccountActivity.class);
    }

    /** The captcha popup, shown once the server asks for a captcha. */
    private static PopupWindow captcha(ResetPwCheckAccountActivity check) {
        // The first tap on Next, with no code yet, brings the request for a captcha as a toast and
        // shows the popup.
        assertEquals("请输入验证码", click(check, R.id.uc_reset_pw_next_btn));
        // The popup is read as the application shadow's latest popup window, so this has to come
        // after the tap that showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the code into the captcha popup. */
    private static View typeCode(PopupWindow pop, String code) {
        ((EditText) pop.getContentView().findViewById(R.id.uc_verification_pop_edittext)).setText(code);
        return pop.getContentView().findViewById(R.id.uc_verification_pop_sure);
    }

    /** Passes the account check with the captcha the server sends. */
    private ResetPwChooseWayActivity checkAccount(String loginName) {
        // The captcha is looked up under "yth/" plus the login name, so this helper always checks
        // an account of company yth.
        typeCode(captcha(openReset(loginName)), server.data().resetCaptchas.get("yth/" + loginName)).performClick();
        return next(ResetPwChooseWayActivity.class);
    }

    @Test
    public void resetByPhoneThenLogInWithTheNewPassword() {
        ResetPwChooseWayActivity way = checkAccount("zhangsan");
        // The phone button becomes enabled only once the server has answered whether the phone way
        // is allowed, so the tap waits for it.
        waitUntil(() -> way.findViewById(R.id.uc_reset_pw_way_phone_btn).isEnabled());
        way.findViewById(R.id.uc_reset_pw_way_phone_btn).performClick();
        ResetPwPhoneSeccodeActivity sms = next(ResetPwPhoneSeccodeActivity.class);
        // The first visible text in that view is the line naming the phone number the server holds
        // for zhangsan.
        assertEquals("验证码将发送至13800000001", visibleTexts(sms.findViewById(R.id.uc_reset_pw_phone_text)).get(0));

        assertEquals("验证码已发送", click(sms, R.id.uc_reset_pw_send_seccode_btn));
        type(sms, R.id.uc_reset_pw_seccode_edittext, "0");
        // A wrong code is refused with a toast and the screen stays, so the right code goes into
        // the same field.
        assertEquals("验证码错误", click(sms, R.id.uc_reset_pw_seccode_next_btn));
        type(sms, R.id.uc_reset_pw_seccode_edittext, server.data().resetCodes.get("yth/zhangsan"));
        // A plain performClick, since the correct code is followed by the next screen, checked
        // through next, not by a toast.
        sms.findViewById(R.id.uc_reset_pw_seccode_next_btn).performClick();

        ResetPwNewPasswordActivity newPassword = next(ResetPwNewPasswordActivity.class);
        // After the phone way the email-code field is hidden; the email test below fills it.
        assertEquals(View.GONE, newPassword.findViewById(R.id.uc_reset_pw_email_code_edittext).getVisibility());
        type(newPassword, R.id.uc_reset_pw_new_edittext, "NewPass#2024");
        type(newPassword, R.id.uc_reset_pw_confirm_edittext, "NewPass#2024");
        newPassword.findViewById(R.id.uc_reset_pw_save_btn).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Read after the login screen opens, from the latest toast, which was not reset before
        // this tap.
        assertEquals("密码已重置，请使用新密码登录", latestToastText());

        // the old password no longer logs in, the new one does: the company chooser follows
        type(login, R.id.uc_login_username_edittext, "zhangsan");
        type(login, R.id.uc_login_password_edittext, "Passw0rd!");
        // The previous password Passw0rd! is refused after the reset.
        assertEquals("用户名或密码错误", click(login, R.id.login_login_btn));
        type(login, R.id.uc_login_password_edittext, "NewPass#2024");
        login.findViewById(R.id.login_login_btn).performClick();
        // Login success shows as a non-empty SESSIONID in the preferences; the empty default keeps
        // the check false until then.
        waitUntil(() -> !TbcSPUtils.getSP().getString("SESSIONID", "").isEmpty());
    }

    @Test
    public void accountCheckShowsTheServersMessageAndItsCaptchaInThePopup() {
        // Opened directly, without checkAccount, so the popup can be used for wrong codes and
        // another account.
        ResetPwCheckAccountActivity check = openReset("zhangsan");
        PopupWindow pop = captcha(check);
        // a tap on the picture asks the server for another captcha, which it shows
        ImageView picture = pop.getContentView().findViewById(R.id.uc_verification_pop_img);
        Object shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        picture.performClick();
        // Compared by reference: the wait ends as soon as the ImageView holds a different bitmap
        // object.
        waitUntil(() -> shown != ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals("验证码错误", click(typeCode(pop, "0000")));
        // A wrong captcha leaves the popup open for another try.
        assertTrue(pop.isShowing());

        // an account the server does not know needs no captcha: the popup goes
        type(check, R.id.uc_reset_pw_login_name_edittext, "nobody");
        assertEquals("账号不存在", click(typeCode(pop, "0000")));
        // For the unknown account the server's message arrives as a toast and the popup is
        // dismissed.
        assertFalse(pop.isShowing());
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
        // The same screen is opened for two companies; the assertion below expects the phone way
        // only for yth.
        for (String corpCode : new String[]{"yth", "ythdz"}) {
            // The screen is started directly with the corp code and login name extras, skipping
            // the account check.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwChooseWayActivity.class)
                    .putExtra("CORPCODE", corpCode).putExtra("LOGIN_NAME", "zhangsan");
            ResetPwChooseWayActivity way = Robolectric.buildActivity(ResetPwChooseWayActivity.class, intent).setup().get();
            // the progress shown while the server answers
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Enabled must be true for yth and false for ythdz.
            assertEquals(corpCode.equals("yth"), way.findViewById(R.id.uc_reset_pw_way_phone_btn).isEnabled());
        }
    }
}
