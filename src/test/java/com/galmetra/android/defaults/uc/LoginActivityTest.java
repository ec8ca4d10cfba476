/*
 * Drives the login screen with the privacy policy already agreed, typing into its fields and
 * tapping its buttons. Toasts, popups and the next screens are checked against the server's
 * accounts. A successful online login shows a company chooser popup, whose buttons open the main
 * screen or hand over to the welcome screen for the other company. Other tests cover the captcha
 * after repeated wrong passwords, the remembered password and the offline login it allows, the
 * fast login, and the privacy popup on first start.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

/** The login screen, against the server stand-in. */
public class LoginActivityTest extends ServerTestBase {

    /**
     * Replaced on each open, so a second open in a test reads what the first one stored.
     */
    private LoginActivity activity;

    @Before
    public void agreedPrivacyPolicy() {
        // Set before each test so the policy popup does not show; the last test removes it to get
        // the popup.
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
    }

    private void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String loginName, String password) {
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText(loginName);
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).setText(password);
        // Cleared so that waitForToast returns only a toast raised by this login.
        ShadowToast.reset();
        activity.findViewById(R.id.login_login_btn).performClick();
    }

    private static String waitForToast() {
        // Toasts from server replies come later, so this waits rather than reading at once.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return latestToastText();
    }

    /** A view shown in a popup window over the activity. */
    private View popupView(int id) {
        return popupView(activity, id);
    }

    @Test
    public void emptyFieldShowsItsToast() {
        open();
        login("", "");
        assertEquals("用户名不能为空！", waitForToast());
        login("zhangsan", "");
        assertEquals("密码不能为空！", waitForToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheCaptchaRow() {
        open();
        View captchaRow = activity.findViewById(R.id.login_verification_layout);
        // Each of three wrong attempts shows the server's message, and after them the captcha row
        // becomes visible.
        for (int i = 0; i < 3; i++) {
            login("zhangsan", "wrong");
            assertEquals("用户名或密码错误", waitForToast());
        }
        assertEquals(View.VISIBLE, captchaRow.getVisibility());

        // a tap on the picture asks the server for a new captcha
        String first = server.data().captchas.get(SessionUtil.getAccessLoginId());
        ImageView picture = activity.findViewById(R.id.login_verification_img);
        // Kept by identity: a different Bitmap object means the picture was reloaded.
        Object shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        picture.performClick();
        waitUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != shown);
        String second = server.data().captchas.get(SessionUtil.getAccessLoginId());
        assertNotEquals(first, second);

        // an empty captcha field is refused on the screen, the right one logs in
        login("zhangsan", "Passw0rd!");
        assertEquals("验证码不能为空！", waitForToast());
        ((EditText) activity.findViewById(R.id.uc_login_verification_edittext)).setText(second);
        // Typing the server's current captcha lets the same password through, and the company
        // chooser shows that the login worked.
        login("zhangsan", "Passw0rd!");
        waitUntil(() -> popupView(R.id.btChooseDiffCorpBlue) != null);
    }

    @Test
    public void rememberedPasswordIsFilledInAndAllowsTheOfflineLogin() {
        open();
        // Ticking the box makes this login store the name and password for the next open.
        activity.findViewById(R.id.login_remember_pw_checkbox).performClick();
        login("zhangsan", "Passw0rd!");
        // the company chooser follows the login
        waitUntil(() -> popupView(R.id.btChooseDiffCorpBlue) != null);
        // For this account the chooser shows no gray button.
        assertEquals(View.GONE, popupView(R.id.btChooseDiffCorpBlue).getRootView().findViewById(R.id.btChooseDiffCorpGray).getVisibility());

        // A fresh screen fills both fields from the stored login.
        open();
        assertEquals("zhangsan", ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).getText().toString());
        assertEquals("Passw0rd!", ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).getText().toString());

        // no network: the stored user logs in offline, to the downloads
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network, the password is checked against the stored one, so a wrong one gets
        // this local message.
        login("zhangsan", "wrong");
        assertEquals("密码与上次登录的密码不一致", waitForToast());
        login("zhangsan", "Passw0rd!");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens the downloads screen, with the offline login method in its
        // extras.
        Intent next = waitForStartedActivity();
        assertEquals(DmIndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login_method_offline", next.getStringExtra("login_method"));
    }

    @Test
    public void companyChooserOpensTheMainScreenOrLogsInToTheOtherCompany() {
        open();
        login("zhangsan", "Passw0rd!");
        waitUntil(() -> popupView(R.id.btChooseDiffCorpRed) != null);
        // The red choice hands over to the welcome screen with the sso action and the other
        // company's corp code.
        popupView(R.id.btChooseDiffCorpRed).performClick();
        Intent next = waitForStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sso", next.getAction());
        assertEquals("ythdz", next.getStringExtra("corpCode"));

        // A new login where the blue choice opens the main tab screen.
        open();
        login("zhangsan", "Passw0rd!");
        waitUntil(() -> popupView(R.id.btChooseDiffCorpBlue) != null);
        popupView(R.id.btChooseDiffCorpBlue).performClick();
        assertEquals(IndexTabActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fastLoginOpensTheFastModeWithTheCompanysCheckType() {
        open();
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).setText("Passw0rd!");
        // The fast login button skips the company chooser and opens fast mode directly.
        activity.findViewById(R.id.login_fast_login_btn).performClick();
        Intent next = waitForStartedActivity();
        assertEquals(FastModeIndexActivity.class.getName(), next.getComponent().getClassName());
        // -1 is only the default for a missing extra, so 0 shows that the check type was really
        // passed.
        assertEquals(0, next.getIntExtra("LoginCheckType", -1));
    }

    @Test
    public void privacyPolicyPopupOnFirstStartStoresTheAgreement() {
        // Removing the flag makes this open count as a first start, so the policy popup shows.
        TbcSPUtils.getSP().remove("agreed_privacy_policy");
        open();
        View agree = popupView(R.id.tvPrivacyPolicyAgree);
        assertNotNull(agree);
        agree.performClick();
        // Agreeing stores the flag that later opens check.
        assertTrue(TbcSPUtils.getSP().getBoolean("agreed_privacy_policy"));
    }
}
