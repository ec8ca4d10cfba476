/*
 * Checks the mine tab of the main screen for several corps, with the screen helpers MineTestBase
 * provides (startMainScreen, openMineTab, text, opened, popupView). Each test first adjusts the
 * server's data or shared preferences, because the tab reads the corp's released functions, the
 * user's statistics and the language when built. Results are read from view visibility and text,
 * from the image request of the avatar views and from the badge attached to the message icon. The
 * screen each row starts is checked too.
 */
package com.galmetra.biz.mine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import q.rorbin.badgeview.QBadgeView;

/** The main screen's mine tab, against the server stand-in. */
public class MineIndexFragmentTest extends MineTestBase {

    private QBadgeView badge() {
        // The badge is added as the last child of the icon's parent; until then that child is
        // something else and null is returned.
        ViewGroup box = (ViewGroup) main.findViewById(R.id.ivMineIndexMsgNotice).getParent();
        View last = box.getChildAt(box.getChildCount() - 1);
        return last instanceof QBadgeView ? (QBadgeView) last : null;
    }

    @Test
    public void tabShowsTheUserHeaderTheStatisticsAndTheScoreRules() {
        // Set before the screen starts, so the avatar frame loads from this path.
        server.data().user("yth", "zhangsan").frameUrl = "/static/frame/frame-01.png";
        startMainScreen("yth");
        openMineTab();
        // the statistics, the user's info and the groups come apart
        waitUntil(() -> text(R.id.tvMineIndexTbcCoin).equals("50") && text(R.id.tvMineIndexGroupName).equals("YTH Group")
                && !text(R.id.tvMineIndexOrganize).isEmpty());
        // The organisation was waited for as non-empty above; here its exact text is checked.
        assertEquals("培训部", text(R.id.tvMineIndexOrganize));
        assertTrue(glideRequest(main.findViewById(R.id.ivMineIndexAvatar)).contains("model=/static/face/u-yth-001.png"));
        assertTrue(glideRequest(main.findViewById(R.id.ivMineIndexAvatarBg)).contains("model=/static/frame/frame-01.png"));
        // level 3 of the credit thresholds 0/50/100; one decimal, rounded half-even (35.25 gives 35.2)
        assertEquals("Lv.3", text(R.id.tvMineIndexLevel));
        // Labels and values alternate in layout order; each value has one decimal except the coin
        // count.
        assertEquals(asList("学分", "12.5", "完成学时", "20.0", "学习时长", "35.2", "可用积分", "80.0", "累计积分", "120.0", "TBC币", "50"),
                visibleTexts(main.findViewById(R.id.llMineIndexStatisticsLayout)));

        main.findViewById(R.id.llMineIndexStatisticsLayout).performClick();
        // The rules dialog's visible texts are joined into one string before the prefix check.
        String rules = String.join("", visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The expected start date is formatted at run time with the default time zone, not written
        // out.
        String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1704067200000L));
        assertTrue(rules, rules.startsWith("积分规则统计时间：自" + since + "起的学习数据"));
    }

    @Test
    public void signInButtonSignsInOnceThenOpensTheNotices() {
        startMainScreen("yth");
        openMineTab();
        TextView button = main.findViewById(R.id.btnMineIndexSignIn);
        waitUntil(() -> button.getVisibility() == View.VISIBLE);
        // Before signing in, the button shows the sign-in label.
        assertEquals("签到", button.getText().toString());

        button.performClick();
        waitUntil(() -> popupView(R.id.tvMineSignInPopupCredit) != null);
        // The server grants 5 points for this sign-in.
        assertEquals("+5 积分", ((TextView) popupView(R.id.tvMineSignInPopupCredit)).getText().toString());
        // the two days before count with today
        assertEquals("已连续签到3天", ((TextView) popupView(R.id.tvMineSignInPopupDays)).getText().toString());
        // The label changes as soon as the sign-in answers, while the popup is still open.
        assertEquals("已签到", button.getText().toString());
        popupView(R.id.btnMineSignInPopupOk).performClick();
        assertNull(popupView(R.id.tvMineSignInPopupCredit));

        // A second tap on the signed-in button opens the notices instead of signing in again.
        assertEquals("MeNoticeActivity", opened(R.id.btnMineIndexSignIn));
    }

    @Test
    public void unreadDotShowsTheServersCounts() {
        startMainScreen("yth");
        openMineTab();
        // one unread notice and one unread message: a dot without a number
        waitUntil(() -> badge() != null && badge().getBadgeNumber() == -1);
        // In QBadgeView a number of -1 draws a dot without a number.
        assertEquals(View.VISIBLE, badge().getVisibility());
        // a broadcast of no unread messages leaves the unread notice
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("unread_count_broadcast").putExtra("UNREAD_COUNT", 0));
        waitUntil(() -> true);
        // A message count of 0 does not clear the dot while a notice is still unread.
        assertEquals(-1, badge().getBadgeNumber());
    }

    @Test
    public void rowsOpenTheirTargetsAndUnreleasedOnesStayHidden() {
        server.data().corp("yth").releaseFunctions.add("ONLINE_SERVICE");
        // English hides the online service row even though the function is released.
        TbcSPUtils.getSP().put("language", "en");
        startMainScreen("yth");
        openMineTab();
        // online service is released but hidden in English
        for (int id : new int[]{R.id.llMineIndexAuthCenter, R.id.llMineIndexWorkCenter, R.id.llMineIndexMyPurchases,
                R.id.llMineIndexOnlineService}) {
            // Rows of functions not released for yth, and online service in English, are GONE.
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // my courses shows for the user's course centre app (its screen is not in this build)
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMineIndexMyCourse).getVisibility());
        // The novice task row shows for yth, unlike for ythah below.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMineIndexNoviceTask).getVisibility());

        assertEquals("MeMsgNoticeActivity", opened(R.id.ivMineIndexMsgNotice));
        assertEquals("MeDetailActivity", opened(R.id.clMineIndexUserInfo));
        assertEquals("MeTbcCoinActivity", opened(R.id.llMineIndexTbcCoin));
        assertEquals("MeLearningFilesActivity", opened(R.id.llMineIndexLearningFiles));
        // Certification opens a web page with the corp and user in its query.
        assertTrue(opened(R.id.llMineIndexCertification).matches("TbcWebActivity http.*/h5/certification.html\\?corpCode=yth&loginName=zhangsan"));
        assertEquals("MineCollectionsIndexActivity", opened(R.id.llMineIndexMyCollection));
        assertEquals("DmIndexActivity", opened(R.id.llMineIndexOfflineDownload));
        assertEquals("MineReleaseAndReplyActivity", opened(R.id.llMineIndexReleaseAndReply));
        assertEquals("MeNoviceTaskActivity", opened(R.id.llMineIndexNoviceTask));
        assertEquals("MeSystemSettingsActivity", opened(R.id.llMineIndexSystemSettings));
    }

    @Test
    public void releasedRowsOpenTheirWebPages() {
        // Releasing these functions shows the hidden rows and turns some rows from native screens
        // into web pages.
        Collections.addAll(server.data().corp("yth").releaseFunctions,
                "LEARNING_FILE", "AUTH_CENTER", "WORK_CENTER", "WELFARE", "ONLINE_SERVICE");
        TbcSPUtils.getSP().put("language", "zh");
        startMainScreen("yth");
        openMineTab();
        String query = "\\?corpCode=yth&loginName=zhangsan";
        // Learning files now opens a web page instead of MeLearningFilesActivity.
        assertTrue(opened(R.id.llMineIndexLearningFiles).matches("TbcWebActivity http.*/h5/learning-file.html" + query));
        assertTrue(opened(R.id.llMineIndexAuthCenter).matches("TbcWebActivity http.*/h5/auth-center.html" + query));
        assertTrue(opened(R.id.llMineIndexWorkCenter).matches("TbcWebActivity http.*/h5/work-center.html" + query));
        // My purchases shows once released and opens a native screen.
        assertEquals("MeMyPurchasesActivity", opened(R.id.llMineIndexMyPurchases));
        // the online service's address comes from the server
        assertTrue(opened(R.id.llMineIndexOnlineService).matches("TbcWebActivity http://localhost:\\d+/h5/online-service.html\\?corpCode=yth"));
    }

    @Test
    public void switchEnterpriseLogsInToTheOtherCorpBySso() {
        startMainScreen("yth");
        openMineTab();
        waitUntil(() -> text(R.id.tvMineIndexGroupName).equals("YTH Group"));
        main.findViewById(R.id.tvMineIndexGroupName).performClick();
        RecyclerView list = (RecyclerView) popupView(R.id.rvMineGroupPopup);
        // The corps' list comes from the server, three entries for this user.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals(asList("YTH Group", "YTH DZ", "YTH AH"), visibleTexts(list));
        TextView current = list.getChildAt(0).findViewById(R.id.tvMineGroupPopupName);
        // The current corp is drawn in the primary colour.
        assertEquals(main.getColor(R.color.colorPrimary), current.getCurrentTextColor());

        // picking the current corp does nothing
        list.getChildAt(0).performClick();
        waitUntil(() -> true);
        // A tap on the current corp starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main.findViewById(R.id.tvMineIndexGroupName).performClick();
        // The popup is opened again and the second corp taken, which starts the sso login.
        list.getChildAt(1).performClick();
        Intent sso = waitForStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), sso.getComponent().getClassName());
        assertEquals("sso", sso.getAction());
        assertEquals("ythdz", sso.getStringExtra("corpCode"));
        assertEquals("zhangsan", sso.getStringExtra("loginName"));
        // Compared exactly: a new task that clears the old one, with no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, sso.getFlags());
        // Running the welcome screen with that intent completes the sso login, goes on to the ad
        // screen and switches the stored user's corp.
        Robolectric.buildActivity(WelcomeActivity.class, sso).setup();
        assertEquals(AdActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertEquals("ythdz", GlobalData.getInstance().getUserInfo().getCorpCode());
    }

    @Test
    public void mainScreenSignsInByItselfWhereTheCorpAsksAndTheTabFollowsTheCorpsFunctions() {
        // ythah: automatic sign-in, no credit levels, no coins; zhangsan has no learning data there
        server.data().corp("ythah").releaseFunctions.add("COMMUNICATION");
        startMainScreen("ythah");
        // The sign-in popup appears without a tap; a first sign-in gives a streak of 1.
        waitUntil(() -> popupView(R.id.tvMineSignInPopupDays) != null);
        assertEquals("已连续签到1天", ((TextView) popupView(R.id.tvMineSignInPopupDays)).getText().toString());

        openMineTab();
        // With no learning data the credits read 0.0.
        waitUntil(() -> text(R.id.btnMineIndexSignIn).equals("已签到") && text(R.id.tvMineIndexCredits).equals("0.0"));
        assertEquals(View.GONE, main.findViewById(R.id.tvMineIndexLevel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llMineIndexTbcCoin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llMineIndexNoviceTask).getVisibility());
        // without a start of the statistics the score rules do not open
        main.findViewById(R.id.llMineIndexStatisticsLayout).performClick();
        // No dialog has been shown in this test, so null means the tap opened none.
        assertNull(ShadowDialog.getLatestDialog());

        // nothing unread: no dot, until the messages' broadcast tells of some
        waitUntil(() -> badge() != null);
        // A badge number of 0 hides the badge.
        assertEquals(0, badge().getBadgeNumber());
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("unread_count_broadcast").putExtra("UNREAD_COUNT", 2));
        waitUntil(() -> badge().getBadgeNumber() == -1);
        // A broadcast without UNREAD_COUNT counts as none, so the badge goes back to 0.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("unread_count_broadcast"));
        waitUntil(() -> badge().getBadgeNumber() == 0);
    }

    @Test
    public void failedSignInIsToldByAToast() {
        startMainScreen("yth");
        openMineTab();
        waitUntil(() -> main.findViewById(R.id.btnMineIndexSignIn).getVisibility() == View.VISIBLE);
        // Sessions are cleared only after the button shows, so only the sign-in request fails.
        server.data().sessions.clear();
        main.findViewById(R.id.btnMineIndexSignIn).performClick();
        waitUntil(() -> "会话已失效，请重新登录".equals(latestToastText()));
        // The button keeps its sign-in label and no popup opens.
        assertEquals("签到", text(R.id.btnMineIndexSignIn));
        assertNull(popupView(R.id.tvMineSignInPopupCredit));
    }
}
