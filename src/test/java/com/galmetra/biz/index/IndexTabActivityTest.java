/*
 * Exercises the main screen against the server. login runs the welcome screen's automatic sign-in
 * and returns the screen it starts. mainScreenAfterLogin turns that into an intent for the class
 * the biz_index component names, and open and reopen build the screen from that kept intent.
 * Because reopen first tears down any screen still alive, a test can change server routes, shared
 * preferences or the intent's extras and watch a fresh screen react. settle and
 * nextStartedActivity wait a fixed time, so that something which must not happen has had its
 * chance to.
 */
package com.galmetra.biz.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.biz.home.ui.HomeIndexFragment;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.mine.ui.MineIndexFragment;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.lib.base.bean.EventToggleTab;
import com.galmetra.lib.base.bean.EventUserOfflineReLogin;
import com.galmetra.lib.base.bean.TabInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubserver.Req;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import com.galmetra.biz.community.ui.CommunityActivity;
import com.galmetra.lib.base.bean.EventIndex2Community;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The main screen, opened after the welcome screen's automatic login, against the server stand-in. */
public class IndexTabActivityTest extends ServerTestBase {

    private ActivityController<IndexTabActivity> controller;
    private IndexTabActivity activity;
    /**
     * Kept between reopen calls, so extras put on it, such as FromSetting, hold for every later
     * reopen.
     */
    private Intent mainIntent;

    @After
    public void destroy() {
        // the screen leaves EventBus, which outlives the test
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Logs in through the welcome screen; returns the screen it opens. */
    private static Intent login(String corpCode, String loginName) {
        // The welcome screen signs in by itself from these three extras; setup runs it up to that
        // point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", corpCode).putExtra("loginName", loginName).putExtra("passWord", "Passw0rd!");
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        // What the welcome screen starts next is the outcome of the login, normally the main
        // screen.
        return waitForStartedActivity();
    }

    /**
     * The intent of the main screen as biz_index gives it to the login screens (and the start-up ad), for a user who
     * has allowed the storage the main screen asks for.
     */
    public static Intent mainScreenAfterLogin(String corpCode, String loginName) {
        login(corpCode, loginName);
        // Granted after login and before the intent is returned, so the main screen built from it
        // already holds both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The component answers with the main screen's class as its unkeyed data item, and the
        // cast relies on that.
        return new Intent(RuntimeEnvironment.getApplication(), (Class<?>) CC.obtainBuilder("biz_index")
                .setActionName("index_intent_index_tab_activity").build().call().getDataItemWithNoKey());
    }

    private void open(String corpCode) {
        mainIntent = mainScreenAfterLogin(corpCode, "zhangsan");
        reopen();
    }

    /** The main screen again, for the same user. */
    private void reopen() {
        // Tears down the screen of the previous open, so only one main screen is alive and
        // registered at a time.
        destroy();
        controller = Robolectric.buildActivity(IndexTabActivity.class, mainIntent).setup();
        activity = controller.get();
    }

    private LinearLayout tabRow() {
        // The tab bar's second child holds one view per tab, in the same order as the labels the
        // tests list.
        return (LinearLayout) ((LinearLayout) activity.findViewById(R.id.navIndexTab)).getChildAt(1);
    }

    private Fragment shownFragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tabs not shown have hidden fragments, so the first visible one is the current
            // tab; null if every fragment is hidden.
            if (!f.isHidden()) return f;
        }
        return null;
    }

    /** A view shown in a popup window over the screen. */
    private View popupView(int id) {
        return popupView(activity, id);
    }

    /** Runs the main looper a while, for answers that are to change nothing. */
    private static void settle() {
        // The deadline is wall-clock, 1500 ms from now, so the call always waits that long.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static Intent nextStartedActivity() {
        // Waiting first lets a late start still be seen; null means nothing was started in that
        // time.
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // 1. the tabs

    @Test
    public void afterLoginTheMainScreenOpensWithItsTabsAndATapShowsThatTabsFragment() {
        Intent next = login("yth", "zhangsan");
        assertEquals(IndexTabActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(IndexTabActivity.class, next).setup();
        activity = controller.get();
        // Four tabs, with the mine tab at index 3; the home fragment is shown first.
        assertEquals(List.of("首页", "首页", "功能", "我的"), visibleTexts(tabRow()));
        assertTrue(shownFragment() instanceof HomeIndexFragment);
        tabRow().getChildAt(3).performClick();
        assertTrue(shownFragment() instanceof MineIndexFragment);
    }

    @Test
    public void aTabWhoseComponentGivesNoFragmentIsLeftOut() throws Exception {
        mainIntent = mainScreenAfterLogin("yth", "zhangsan");
        // The fake answers success without a data item, so its tab gets no fragment; it is set
        // before reopen so the new screen asks the fake.
        fakeComponent("biz_discover", cc -> CCResult.success());
        reopen();
        // The third label is left out, so the mine tab moves from index 3 to 2.
        assertEquals(List.of("首页", "首页", "我的"), visibleTexts(tabRow()));
        tabRow().getChildAt(2).performClick();
        assertTrue(shownFragment() instanceof MineIndexFragment);
    }

    @Test
    public void shortVideoEntryOnlyOnTheFirstTabWhereReleased() {
        open("yth");
        tabRow().getChildAt(0).performClick();
        // For yth the entry shows on tab 0 and hides on tab 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNegativeScreenSVideo).getVisibility());
        tabRow().getChildAt(1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ivNegativeScreenSVideo).getVisibility());
        // ythah has no ENDLESS
        open("ythah");
        tabRow().getChildAt(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ivNegativeScreenSVideo).getVisibility());
    }

    @Test
    public void companyYthjxsHasNoAppTab() {
        mainIntent = mainScreenAfterLogin("ythjxs", "zhouba");
        reopen();
        // Corp ythjxs's tab list has no functions tab, so only three labels show.
        assertEquals(List.of("首页", "首页", "我的"), visibleTexts(tabRow()));
    }

    // 2. the start-up pop-ups

    @Test
    public void updateDialogWhenTheServerHasANewerVersionThenThePromotion() {
        open("ythdz");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).toString().contains("最新版本：2.1.0"));
        // the promotion waits behind the dialog, which only its cancel button closes
        assertNull(popupView(R.id.ivIndexAdvertImage));
        // Back is ignored while the update dialog shows.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Only the negative button closes it, and closing it lets the promotion show.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        waitUntil(() -> popupView(R.id.ivIndexAdvertImage) != null);
        assertFalse(dialog.isShowing());

        // a tap on the picture opens the promotion's page
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Earlier starts, such as the login check ythdz triggers on opening, were cleared just
        // before, so the next start read is the one this tap causes.
        popupView(R.id.ivIndexAdvertImage).performClick();
        Intent web = nextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("web_intent_data").getString("web_intent_data_url").endsWith("/h5/promotion/ythdz-popup.html"));
    }

    @Test
    public void updateDialogEvenWhenThePromotionCannotBeLoaded() {
        // With the pop-up list failing, the update check must still show its dialog.
        server.route("index/listPopUpInfo.do", r -> Req.baseError("服务异常"));
        open("ythdz");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void noDialogWithoutANewerVersionAndAForcedUpdateCannotBeCancelled() {
        // yth has nothing newer than the app's 1.0.0
        open("yth");
        // Waited out in full, since what is checked is that no dialog appears.
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        // For the reopen the version answer is 1.2.0, newer than the app's 1.0.0, with
        // forceUpgrade set. The download address uses the host the request came to.
        server.route("index/getLatestAppVersion.do", r -> Req.base(Map.of("version", "1.2.0", "releaseNotes", "-",
                "url", "http://" + r.host() + "/download/app.apk", "forceUpgrade", true)));
        reopen();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A forced update has no cancel button.
        assertFalse(DialogActionExtKt.hasActionButton(dialog, WhichButton.NEGATIVE));
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        Intent download = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/app.apk"));
        // Going to the download leaves the forced dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void autoSignInPopupThenThePromotion() {
        open("ythah");
        // For ythah the sign-in popup comes first, and the promotion waits until it is confirmed.
        waitUntil(() -> popupView(R.id.btnMineSignInPopupOk) != null);
        assertNull(popupView(R.id.ivIndexAdvertImage));
        popupView(R.id.btnMineSignInPopupOk).performClick();
        waitUntil(() -> popupView(R.id.ivIndexAdvertImage) != null);
    }

    @Test
    public void promotionShownOnceADayAgainWhenNewNeverWhenRefused() {
        open("ythah");
        waitUntil(() -> popupView(R.id.btnMineSignInPopupOk) != null);
        popupView(R.id.btnMineSignInPopupOk).performClick();
        waitUntil(() -> popupView(R.id.ivIndexAdvertClose) != null);
        popupView(R.id.ivIndexAdvertClose).performClick();
        waitUntil(() -> popupView(R.id.ivIndexAdvertClose) == null);
        // Closing stores an identifier of the promotion shown; later openings compare the current
        // promotion against it.
        String shownId = TbcSPUtils.getSP().getString(TbcSPUtils.Constant.ADVERT_POPUP_UNIQUE_IDENTIFICATION);
        assertTrue(shownId.startsWith("res-ythah-1file-ythah-1"));

        // signed in already today (no sign-in pop-up), the same promotion within a day: not shown
        reopen();
        // Today's sign-in is done, so no sign-in popup; the full wait shows no promotion follows
        // within the day.
        settle();
        assertNull(popupView(R.id.ivIndexAdvertImage));

        // a day later it is shown; "don't show again" is kept when it is closed
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.ADVERT_POPUP_LAST_SHOW_TIME, System.currentTimeMillis() - 25 * 3600_000L);
        reopen();
        waitUntil(() -> popupView(R.id.cbIndexAdvertNeverShow) != null);
        popupView(R.id.cbIndexAdvertNeverShow).performClick();
        popupView(R.id.ivIndexAdvertClose).performClick();
        // Closing with the box checked stores the never-show flag.
        waitUntil(() -> TbcSPUtils.getSP().getBoolean(TbcSPUtils.Constant.NEVER_SHOW_ADVERT_POPUP));
        // Setting the last showing to 0 removes the time limit, so only the flag keeps the popup
        // away on the next reopen.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.ADVERT_POPUP_LAST_SHOW_TIME, 0L);
        reopen();
        settle();
        assertNull(popupView(R.id.ivIndexAdvertImage));

        // another promotion is shown whatever was chosen
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.ADVERT_POPUP_UNIQUE_IDENTIFICATION, "an earlier one");
        reopen();
        waitUntil(() -> popupView(R.id.ivIndexAdvertImage) != null);
    }

    // 3. the forced login check

    @Test
    public void loginCheckTypeTwoOpensTheLoginCheckUnlessFromTheSettings() {
        open("ythdz");
        Intent next = waitForStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen starts with a cleared task, so the main screen does not stay behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // opened from the settings: neither the check nor the pop-ups
        ShadowDialog.reset();
        // The dialog from the first open was reset just before, so the null check below sees only
        // what the reopened screen shows.
        mainIntent.putExtra("FromSetting", true);
        reopen();
        assertNull(nextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginCheckTypeOneOnlyForWeChatLogins() {
        // The corp's server data is changed before login, so yth uses check type 1.
        server.data().corp("yth").loginCheckType = 1;
        open("yth");
        // Nothing is stored under wechat_open_id, so type 1 lets this login through.
        assertNull(nextStartedActivity());
        // With a wechat_open_id stored in shared preferences the reopened screen forces the login
        // check.
        TbcSPUtils.getSP().put("wechat_open_id", "wx-open-1");
        reopen();
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    // 4. EventBus

    @Test
    public void eventsSwitchTheTabAndGoBackToLogin() throws Exception {
        open("yth");
        // The two tab events make the mine fragment and then the home fragment the visible one.
        EventBus.getDefault().post(new EventToggleTab(TabInfoBean.TabType.MINE));
        waitUntil(() -> shownFragment() instanceof MineIndexFragment);
        EventBus.getDefault().post(new EventToggleTab(TabInfoBean.TabType.HOME));
        waitUntil(() -> shownFragment() instanceof HomeIndexFragment);

        // This event starts the community screen from the main screen.
        EventBus.getDefault().post(new EventIndex2Community());
        assertEquals(CommunityActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());

        // the re-login shares the fast-click guard (half a second) with the tab switches
        Thread.sleep(600);
        // The tab switches just before started the half-second guard, hence the 600 ms wait; the
        // second event comes within the guard of the first.
        EventBus.getDefault().post(new EventUserOfflineReLogin());
        EventBus.getDefault().post(new EventUserOfflineReLogin());
        Intent next = waitForStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // the second event, right after the first, is dropped
        assertNull(nextStartedActivity());
    }

    @Test
    public void resumingWithoutAUserGoesBackToLogin() {
        open("yth");
        // Without a stored current user, resuming the screen sends it to login.
        TbcSPUtils.getSP().remove("CURRENTUSER");
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    // 5. back

    @Test
    public void backAsksToLeaveTheApp() {
        open("yth");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("确定要退出应用吗？"));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button dismisses the question and keeps the app running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button finishes the screen.
        waitUntil(() -> activity.isFinishing());
    }
}
