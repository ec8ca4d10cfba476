/*
 * Starts WelcomeActivity with login extras and checks where it goes next: the ad screen or the
 * main screen after a good login, the login screen with the error, the forced password change, the
 * override screen for an account in use elsewhere, and an SSO start checked by its sign.
 * startWelcome builds the intent, runs setup and returns the next started intent, which each test
 * inspects for its target class, flags and extras. Login results are read afterwards from the
 * shared preferences and GlobalData.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.android.defaults.uc.ui.FirstModifyPwdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.SSOUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start screen's automatic login, from the launcher intent. */
public class WelcomeActivityTest extends ServerTestBase {

    /**
     * The extra keys corpCode, loginName and passWord carry the login; the returned intent is the
     * screen WelcomeActivity starts next.
     */
    private Intent startWelcome(String corpCode, String loginName, String passWord) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", corpCode).putExtra("loginName", loginName).putExtra("passWord", passWord);
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        return waitForStartedActivity();
    }

    @Test
    public void autoLoginLoadsTheAfterLoginDataAndOpensTheStartUpAd() {
        // With company ythdz the login leads to the ad screen; with yth, in the next test, it
        // leads to the main screen.
        Intent next = startWelcome("ythdz", "zhangsan", "Passw0rd!");
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // The ad picture's URL travels to the ad screen as an extra.
        assertTrue(next.getStringExtra(UcConstants.AD_IMG_URL).endsWith(".jpg"));
        assertFalse(TbcSPUtils.getSP().getString("SESSIONID", "").isEmpty());
        // The base info's H5 protocol and the user's login name are already in GlobalData when the
        // ad screen starts.
        assertEquals("https", GlobalData.getInstance().getAppBaseInfo().getH5Protocol());
        assertEquals("zhangsan", GlobalData.getInstance().getUserInfo().getLoginName());
        // the app list is saved in the background
        waitUntil(() -> !GlobalData.getInstance().getAllMobileAppList().isEmpty());
    }

    @Test
    public void autoLoginWithoutAnAdOpensTheMainScreen() {
        Intent next = startWelcome("yth", "zhangsan", "Passw0rd!");
        assertEquals(IndexTabActivity.class.getName(), next.getComponent().getClassName());
        // getFlags is compared for equality, so exactly these two flags must be set: the main
        // screen starts a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void wrongPasswordGoesToTheLoginScreenWithTheError() {
        Intent next = startWelcome("yth", "zhangsan", "wrong");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        AppErrorInfo error = next.getParcelableExtra("fastLoginFailure");
        // The failure reaches the login screen as a parcelable AppErrorInfo under
        // fastLoginFailure, here with error code 10001.
        assertEquals("10001", error.getErrorCode());
    }

    @Test
    public void passwordToChangeFirstGoesToTheForcedChange() {
        Intent next = startWelcome("yth", "lisi", "Init1234");
        // lisi's login leads to the forced change, which receives the login name and password
        // under its own extra keys.
        assertEquals(FirstModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lisi", next.getStringExtra("fmp_login_name"));
        assertEquals("Init1234", next.getStringExtra("fmp_password"));
    }

    @Test
    public void startUpAdShowsTheDownloadedPictureAndGoesOnToTheMainScreen() {
        Intent ad = startWelcome("ythdz", "zhangsan", "Passw0rd!");
        // The picture is shown only after the download, which MainApplication's static flag
        // reports as finished.
        waitUntil(() -> MainApplication.isAdFileDownloadFinished);
        ImageView picture = Robolectric.buildActivity(AdActivity.class, ad).setup().get().findViewById(R.id.uc_ad_img);
        waitUntil(() -> picture.getDrawable() != null);
        picture.performClick();
        // the last started first: the content page over the main screen
        assertEquals("TbcWebActivity 新课上线 " + ad.getStringExtra("AD_CONTENT_URL"), webPage(waitForStartedActivity()));
        assertEquals("IndexTabActivity", screen(waitForStartedActivity()));
        // The content URL ends in ythdz's promotion page, the same one passed to the web page
        // above.
        assertTrue(ad.getStringExtra("AD_CONTENT_URL").endsWith("/h5/promotion/ythdz.html"));
        // untouched, it goes on by itself
        Robolectric.buildActivity(AdActivity.class, ad).setup();
        // The main looper's clock moves 3 s forward so that timed work posted up to then runs; the
        // main screen follows without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("IndexTabActivity", screen(waitForStartedActivity()));
    }

    @Test
    public void accountInUseElsewhereGoesOnHereOrBackToTheLoginScreen() {
        Intent next = startWelcome("yth", "wangwu", "Passw0rd!");
        // wangwu's login stops at the override screen instead of the main screen.
        assertEquals(LoginOverrideActivity.class.getName(), next.getComponent().getClassName());
        // Each button is tried on its own fresh override screen built from the same intent.
        Robolectric.buildActivity(LoginOverrideActivity.class, next).setup().get()
                .findViewById(R.id.login_override_back_btn).performClick();
        assertEquals("LoginActivity", screen(waitForStartedActivity()));
        Robolectric.buildActivity(LoginOverrideActivity.class, next).setup().get()
                .findViewById(R.id.login_override_continue_btn).performClick();
        assertEquals("IndexTabActivity", screen(waitForStartedActivity()));
        // Continuing keeps wangwu as the logged-in user here.
        assertEquals("wangwu", GlobalData.getInstance().getUserInfo().getLoginName());
    }

    @Test
    public void ssoStartLogsInBySign() {
        // SSOUtil builds the URI with a secret; its query parameters are copied into extras as an
        // incoming link would deliver them, with the timestamp parsed to a long.
        Uri uri = Uri.parse(SSOUtil.getSSOUri("sample_account_2", "ythdz", "zhangsan"));
        // The action sso marks this start; no password extra is given, only the sign and
        // timestamp.
        Intent intent = new Intent("sso").setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", uri.getQueryParameter("corpCode"))
                .putExtra("loginName", uri.getQueryParameter("loginName"))
                .putExtra("sign", uri.getQueryParameter("sign"))
                .putExtra("timestamp", Long.parseLong(uri.getQueryParameter("timestamp")));
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        assertEquals(AdActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        // After the SSO login auto_login is set in the preferences.
        assertTrue(TbcSPUtils.getSP().getBoolean("auto_login"));

        // a sign made with another secret is refused
        uri = Uri.parse(SSOUtil.getSSOUri("not-the-secret", "ythdz", "zhangsan"));
        // Only sign and timestamp are replaced; the other extras of the same intent stay.
        intent.putExtra("sign", uri.getQueryParameter("sign")).putExtra("timestamp", Long.parseLong(uri.getQueryParameter("timestamp")));
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        Intent next = waitForStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The refusal reaches the login screen with a fastLoginFailure extra, as a wrong password
        // does.
        assertNotNull(next.getParcelableExtra("fastLoginFailure"));
    }
}
