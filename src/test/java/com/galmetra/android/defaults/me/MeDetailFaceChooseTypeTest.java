/*
 * Drives the avatar frame chooser from the mine tab's header through the user info screen, and
 * checks the server's user record to see what the chooser shows and what it saves. Before each
 * test the user wears the first frame. openChooser keeps the intent that the info screen started
 * for a result, so reopenChooser can later build a fresh chooser from it. Picking a frame only
 * changes the preview. Back saves the pick to the server and to the global user info, and a failed
 * save leaves the stored frame as it was.
 */
package com.galmetra.android.defaults.me;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.ui.MeDetailActivity;
import com.galmetra.android.defaults.me.ui.MeDetailFaceChooseType;
import com.galmetra.biz.mine.MineTestBase;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.stubserver.ServerData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The avatar frame chooser, opened from the user info screen of the mine tab's header. */
public class MeDetailFaceChooseTypeTest extends MineTestBase {

    /**
     * The server-side record whose frameUrl the chooser reads and writes, so assertions on it show
     * what was really saved.
     */
    private ServerData.User user;
    /**
     * Kept from the first open so a test can rebuild the chooser without walking through the main
     * screen again.
     */
    private Intent chooserIntent;
    private MeDetailFaceChooseType chooser;
    private RecyclerView list;

    @Before
    public void wearsTheFirstFrame() {
        // Runs before each test, so every chooser opens with frame-01 as the worn frame.
        user = server.data().user("yth", "zhangsan");
        user.frameUrl = "/static/frame/frame-01.png";
    }

    private void openChooser() {
        startMainScreen("yth");
        openMineTab();
        main.findViewById(R.id.clMineIndexUserInfo).performClick();
        MeDetailActivity detail = Robolectric.buildActivity(MeDetailActivity.class, waitForStartedActivity()).setup().get();
        detail.findViewById(R.id.tvMeDetailFaceChooseType).performClick();
        // The info screen starts the chooser for a result, so its intent is taken from the
        // for-result queue rather than the plain started-activity one.
        chooserIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        reopenChooser();
    }

    private void reopenChooser() {
        chooser = Robolectric.buildActivity(MeDetailFaceChooseType.class, chooserIntent).setup().get();
        list = chooser.findViewById(R.id.rvMeDetailFaceChooseTypeAvatarList);
        // That label belongs to the unavailable section, so it appears only after the whole frame
        // list has loaded.
        waitUntil(() -> visibleTexts(list).contains("签到达人"));
    }

    /** The row of the list's position (the avatar header comes first). */
    private View row(int position) {
        // Adapter position 0 is the avatar header, so row(2) is adapter position 3; the wait
        // covers rows that are not bound yet.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position + 1) != null);
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    @Test
    public void chooserListsTheFramesPreviewsAnOwnedOneAndSavesItOnBack() {
        openChooser();
        assertEquals(asList("可用挂件", "不佩戴", "新人挂件", "学霸挂件", "不可用挂件", "签到达人"), visibleTexts(list));
        // Position 2 is the frame worn since @Before, so it opens selected.
        assertTrue(row(2).isSelected());

        // Position 5 sits under the unavailable heading, so a tap there only raises the not-owned
        // toast and selects nothing.
        row(5).performClick();
        waitUntil(() -> "暂未拥有此挂件， 不可佩戴".equals(latestToastText()));
        row(3).performClick();
        assertTrue(row(3).isSelected());
        View preview = chooser.findViewById(R.id.iMeDetailFaceChooseTypeAvatarBgHeader);
        assertTrue(glideRequest(preview).contains("model=/static/frame/frame-02.png"));
        // The pick so far is only a preview, so the server still holds the old frame.
        assertEquals("/static/frame/frame-01.png", user.frameUrl);

        // Back is what saves: it returns RESULT_OK, and the new frame then reaches both the server
        // record and GlobalData.
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        waitUntil(() -> "/static/frame/frame-02.png".equals(user.frameUrl));
        assertEquals("/static/frame/frame-02.png", GlobalData.getInstance().getUserInfo().getFrameUrl());
    }

    @Test
    public void noneTakesTheFrameOffAndAFailedSaveIsToldByAToast() {
        openChooser();
        // Position 1 is the no-frame row, and saving it stores an empty frame URL.
        row(1).performClick();
        chooser.onBackPressed();
        waitUntil(() -> "".equals(user.frameUrl));

        reopenChooser();
        // Dropping every session makes the next save fail at the server, so the toast carries the
        // server's message and the empty frame stays.
        server.data().sessions.clear();
        row(3).performClick();
        chooser.onBackPressed();
        waitUntil(() -> "会话已失效，请重新登录".equals(latestToastText()));
        assertEquals("", user.frameUrl);
    }
}
