package com.easefun.polyv.cloudclassdemo.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.playback.video.PolyvPlaybackVideoView;
import com.easefun.polyv.cloudclassdemo.R;
import com.easefun.polyv.cloudclassdemo.model.bean.PolyvActivityInfo;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubserver.Req;
import com.galmetra.stubserver.ServerData;

import org.junit.After;
import org.junit.Before;
import com.galmetra.biz.face.ui.FaceInfoAndGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The vertical live class and playback, opened as the app opens them, against the server and the Polyv SDK stand-ins. */
public class PolyvCloudVerticalClassHomeActivityTest extends ServerTestBase {

    /**
     * Controllers of every activity built by open, in opening order, kept so close can take each
     * one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The live list opened in login, from which openLiveRoom taps rows; the tests use rows 0 to 2.
     */
    private LiveMainActivity liveList;

    /** zhangsan of yth is logged in; the released functions are those given. */
    @Before
    public void login() {
        // The session id is stored under SESSIONID before any screen opens, so the live list's
        // first request already belongs to this user.
        ServerData.User user = server.data().user("yth", "zhangsan");
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(user, "test-device").id);
        // The user info is stored as the JSON of the server's user object, not as a UserInfoBean
        // built field by field.
        GlobalData.getInstance().setUserInfo(GsonUtils.toJson(user));
        // Opened last, after the session and user info are in place.
        liveList = open(LiveMainActivity.class, null);
    }

    @After
    public void close() {
        // Each controller is moved through pause, stop and destroy in that lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * setup takes the activity through create, start and resume to visible before it is returned;
     * a null intent leaves the default one to Robolectric.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Replaces the stored base info with one that holds only releaseFunctions. For example,
     * release("TBC_COIN_REWARD") stores a one-element list, and release() stores an empty list,
     * which hides iv_more in a room opened afterwards.
     */
    private static void release(String... functions) {
        GlobalData.getInstance().saveAppBaseInfo(GsonUtils.fromJson(
                "{\"releaseFunctions\":" + GsonUtils.toJson(functions) + "}", AppBaseInfoBean.class));
    }

    /** The live class of the room at this row of the live list. */
    private PolyvCloudVerticalClassHomeActivity openLiveRoom(int row) {
        // The adapter appears only once the channel list has loaded from the server, so the click
        // waits for it.
        ListView list = liveList.findViewById(com.galmetra.android.defaults.R.id.lvLiveChannels);
        waitUntil(() -> list.getAdapter() != null);
        // The row's view is built from the adapter and passed with the row as both position and
        // id; the click starts the room screen through the app, and waitForStartedActivity picks
        // up that intent.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        PolyvCloudVerticalClassHomeActivity live = open(PolyvCloudVerticalClassHomeActivity.class, waitForStartedActivity());
        // the Polyv cloud answers the channel detail a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return live;
    }

    /** The anchors to reward come with the room, apart from what it shows. */
    private static void waitForAnchors(PolyvCloudVerticalClassHomeActivity live) {
        // The anchor list is read by reflection and is ready once the field is no longer null.
        waitUntil(() -> privateField(live, "listOpenVHallUsers") != null);
    }

    private PolyvActivityInfo info(String id) {
        // An activity info with the given id and the anchor name 赵六, which the tests expect to see
        // in tv_online.
        return new PolyvActivityInfo(id, "赵六", null, false, 0);
    }

    /**
     * Fails through waitUntil's timeout if the text never appears; otherwise it returns the same
     * text, so the assertEquals calls that use it confirm the toast arrived.
     */
    private static String waitForToast(String text) {
        waitUntil(() -> text.equals(latestToastText()));
        return latestToastText();
    }

    @Test
    public void liveRoomOpensWithTheChatUnderTheVideoClearsTheScreenAndCloses() {
        // The list must hold 3 rooms before row 0 is opened.
        waitUntil(() -> ((ListView) liveList.findViewById(com.galmetra.android.defaults.R.id.lvLiveChannels)).getCount() == 3);
        PolyvCloudVerticalClassHomeActivity live = openLiveRoom(0);
        // Row 0 is the room of channel 1880001.
        assertEquals("1880001", live.getIntent().getStringExtra("channelid"));
        TextView anchor = live.findViewById(R.id.tv_online);
        assertEquals("赵六", anchor.getText().toString());
        View chat = live.findViewById(R.id.chat_framelayout);
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.chat_framelayout) != null);
        assertTrue(live.getVideoView().isPlaying());

        // The first tap hides the anchor and the chat with INVISIBLE, so they keep their place in
        // the layout; the second tap shows them again.
        View clear = live.findViewById(R.id.iv_clear);
        clear.performClick();
        assertEquals(View.INVISIBLE, anchor.getVisibility());
        assertEquals(View.INVISIBLE, chat.getVisibility());
        clear.performClick();
        assertEquals(View.VISIBLE, anchor.getVisibility());
        assertEquals(View.VISIBLE, chat.getVisibility());

        // Closing finishes the activity; close still destroys its controller after the test.
        live.findViewById(R.id.iv_close).performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void playbackOpensForAVideoWithoutChat() {
        // Starts the playback from the live list as its context; the started intent is then built
        // into the screen like a tapped room.
        PolyvCloudVerticalClassHomeActivity.startActivityForPlayBack(liveList, "vid-001", "1880001", "pv-a1b2c3",
                true, 0, info("live-yth-1"));
        PolyvCloudVerticalClassHomeActivity playback = open(PolyvCloudVerticalClassHomeActivity.class, waitForStartedActivity());
        assertTrue(playback.getVideoView() instanceof PolyvPlaybackVideoView);
        assertTrue(playback.getVideoView().isPlaying());
        // getSessionId returns the video id passed to startActivityForPlayBack.
        assertEquals("vid-001", playback.getSessionId());
        // A playback has no chat: the chat frame is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, playback.findViewById(R.id.chat_framelayout).getVisibility());
        assertEquals("赵六", ((TextView) playback.findViewById(R.id.tv_online)).getText().toString());
    }

    @Test
    public void rewardShowsTheBalanceAndRaisesTheAnchorsCount() {
        // Rewards must be released before the room opens, because the button's visibility is
        // decided when the room is built.
        release("TBC_COIN_REWARD");
        PolyvCloudVerticalClassHomeActivity live = openLiveRoom(0);
        waitForAnchors(live);
        TextView count = live.findViewById(R.id.tvLiveCoinNum);
        // The anchor's count starts at 20 in this room; after a reward of 5 it becomes 20 + 5 =
        // 25, which the test waits for below.
        waitUntil(() -> "20 TBC币".equals(count.getText().toString()));

        live.findViewById(R.id.iv_more).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the user's balance of 100 before the reward.
        assertEquals("我的TBC币：100", ((TextView) dialog.findViewById(R.id.tvLiveRewardBalance)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etLiveRewardAmount)).setText("5");
        dialog.findViewById(R.id.btnLiveReward).performClick();

        assertEquals("打赏成功", waitForToast("打赏成功"));
        waitUntil(() -> "25 TBC币".equals(count.getText().toString()));
        // The reward also appears as a message in the chat under the video.
        assertTrue(visibleTexts(live.findViewById(R.id.chat_framelayout)).contains("[打赏] 打赏给赵六 5个TBC币"));
    }

    @Test
    public void rewardingOneselfIsRefusedAndTheButtonIsHiddenWhenNotReleased() {
        release("TBC_COIN_REWARD");
        // the anchor of this room is zhangsan himself
        PolyvCloudVerticalClassHomeActivity live = openLiveRoom(2);
        waitForAnchors(live);
        live.findViewById(R.id.iv_more).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etLiveRewardAmount)).setText("1");
        dialog.findViewById(R.id.btnLiveReward).performClick();
        assertEquals("管理员无法打赏给自己", waitForToast("管理员无法打赏给自己"));

        // With an empty release list, the same room opened again hides the reward button.
        release();
        live = openLiveRoom(2);
        assertEquals(View.GONE, live.findViewById(R.id.iv_more).getVisibility());
    }

    @Test
    public void randomSignInPopsUpAtTheRulesTimeAndSignsIn() {
        // Row 0's room has a random sign-in rule.
        PolyvCloudVerticalClassHomeActivity live = openLiveRoom(0);
        // the rule's time is 2 to 5 minutes away
        waitUntil(() -> {
            // Each pass advances the clock by 301 s, just over the 5 minutes (300 s) at which the
            // rule's time can fall at the latest, so one pass normally brings up the popup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
            return popupView(live, R.id.tvLiveRandomSign) != null;
        });
        // Clears toasts from the room's opening, so only the tap's answer is looked for.
        ShadowToast.reset();
        popupView(live, R.id.tvLiveRandomSign).performClick();
        assertEquals("签到成功", waitForToast("签到成功"));
    }

    @Test
    public void faceSignInPopsUpAndOpensTheFaceCheck() {
        // Row 1's room asks for a face sign-in instead of the random one.
        PolyvCloudVerticalClassHomeActivity live = openLiveRoom(1);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
            return popupView(live, com.galmetra.lib.base.R.id.tvSignPopupConfirm) != null;
        });
        popupView(live, com.galmetra.lib.base.R.id.tvSignPopupConfirm).performClick();
        // Confirming the popup starts the face check screen, rather than signing in directly.
        assertEquals(FaceInfoAndGuideActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void participantJoinsTheMicLink() {
        // Opens channel 1880003 as a mic-link participant.
        PolyvCloudVerticalClassHomeActivity.startActivityForLiveWithParticipant(liveList, "1880003", "pv-a1b2c3",
                true, true, "", info("live-yth-3"));
        PolyvCloudVerticalClassHomeActivity live = open(PolyvCloudVerticalClassHomeActivity.class, waitForStartedActivity());
        TextView linkMic = live.findViewById(R.id.tvLiveLinkMic);
        assertEquals(View.VISIBLE, linkMic.getVisibility());
        assertEquals("连麦中", linkMic.getText().toString());
        // The chat manager singleton takes the participant's user type as viewer.
        assertEquals("viewer", PolyvChatManager.getInstance().userType);
    }

    @Test
    public void liveRoomOpensWithNoStoredUserInfo() {
        // The room must still open and play when no user info is stored.
        GlobalData.getInstance().setUserInfo((UserInfoBean) null);
        assertTrue(openLiveRoom(0).getVideoView().isPlaying());
    }

    @Test
    public void failedViewingRecordAndSignInAreShown() {
        // The viewing record request fails; its message is shown as a toast when the room opens.
        server.route("mobile/live/recordCloudAppData.do", r -> Req.error("RECORD_FAILED", "记录失败"));
        PolyvCloudVerticalClassHomeActivity live = openLiveRoom(0);
        assertEquals("记录失败", waitForToast("记录失败"));
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
            return popupView(live, R.id.tvLiveRandomSign) != null;
        });
        // The sign-in route is replaced only once the popup is showing, so the failure meets the
        // tap's request and its message is toasted.
        server.route("mobile/live/getRandomSign.do", r -> Req.error("SIGN_FAILED", "签到失败"));
        popupView(live, R.id.tvLiveRandomSign).performClick();
        assertEquals("签到失败", waitForToast("签到失败"));
    }
}
