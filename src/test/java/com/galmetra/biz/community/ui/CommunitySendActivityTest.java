/*
 * Tests publishing a post from the colleague circle under Robolectric, against the server that
 * ServerTestBase provides. Setup signs in and opens the circle through a CC call. It waits for the
 * feed, taps send, and builds the send screen from the intent the circle started. Each test feeds
 * picker results through pick, publishes through publish, and checks the post at the top of the
 * circle's feed. The fields circle, sendIntent and send are shared by the helpers, so setup must
 * run first, and publish hands RESULT_OK back to the circle so that it reloads.
 */
package com.galmetra.biz.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.community.R;
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem;
import com.galmetra.biz.community.ui.adapter.WorkmateCircleAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Publishing from the colleague circle of zhangsan (yth): the files come from the system's picker. */
public class CommunitySendActivityTest extends ServerTestBase {

    private CommunityActivity circle;
    private Intent sendIntent;
    /**
     * Replaced on each pass of the failed-upload test, so that the helpers act on the screen built
     * last.
     */
    private CommunitySendActivity send;

    @Before
    public void loginAndOpenTheSendScreen() {
        signInZhangsan();

        // The CC call starts the circle; waitForStartedActivity returns the intent it started, and
        // Robolectric builds the real activity from that intent.
        CC.obtainBuilder("biz_community").setActionName("community_intent_activity")
                .setContext(RuntimeEnvironment.getApplication()).build().call();
        circle = Robolectric.buildActivity(CommunityActivity.class, waitForStartedActivity()).setup().get();
        // Waits for the first page, so the later size checks start from a loaded feed.
        waitUntil(() -> !posts().isEmpty());
        circle.findViewById(R.id.tvCommunitySend).performClick();
        // Kept because results are delivered to the circle by matching this intent, both after
        // publishing and when the tests force a reload.
        sendIntent = shadowOf(circle).getNextStartedActivityForResult().intent;
        send = Robolectric.buildActivity(CommunitySendActivity.class, sendIntent).setup().get();
    }

    private List<WorkmateCircleItem> posts() {
        // Reads the adapter's data list, so it reflects the feed as currently bound.
        return ((WorkmateCircleAdapter) ((RecyclerView) circle.findViewById(R.id.rvCommunity)).getAdapter()).getData();
    }

    /**
     * Written into the cache dir; empty content gives a zero-byte file, which the failed-upload
     * test relies on.
     */
    private static File file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /** Taps the button and picks the files in the picker it opens. */
    private void pick(int button, File... files) {
        send.findViewById(button).performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        // Needs at least one file, or files[0] throws. One file travels only as the data URI; with
        // several, ClipData carries all of them, the first one included again.
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            data.setClipData(ClipData.newRawUri(null, Uri.fromFile(files[0])));
            for (int i = 1; i < files.length; i++) data.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        // Delivers the result as if the system picker had returned, matched by the picker's
        // intent.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** Publishes the text and returns to the circle, which loads the posts again. */
    private WorkmateCircleItem publish(String text) {
        ((EditText) send.findViewById(R.id.etCommunitySendContent)).setText(text);
        send.findViewById(R.id.tvCommunitySendPublish).performClick();
        // Publishing ends with the send screen finishing; only after that is its result code
        // readable.
        waitUntil(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // Robolectric does not route the finished screen's result to the circle, so the test
        // delivers it with the original request intent.
        shadowOf(circle).receiveResult(sendIntent, Activity.RESULT_OK, null);
        // Assumes the newest post comes first in the feed.
        waitUntil(() -> posts().get(0).getMessageContent().equals(text));
        return posts().get(0);
    }

    @Test
    public void textPostWithPicturesShowsInTheFeed() throws IOException {
        pick(R.id.tvCommunitySendPictures, file("a.jpg", "picture a"), file("b.jpg", "picture b"));
        WorkmateCircleItem post = publish("春游合影");
        assertEquals(2, post.getPictures().size());
        // A picture post carries no publish type, unlike the video and audio posts below.
        assertEquals(null, post.getColleagueMessagePublishType());
        assertEquals("张三", post.getNickName());

        // deleting it leaves the seed posts alone
        ((RecyclerView) circle.findViewById(R.id.rvCommunity)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMessageDelete).performClick();
        // Worked count: the first page held 10 including the new post; deleting it leaves 9, a
        // forced reload brings back 10 seed posts, and load more adds 2 to make 12.
        waitUntil(() -> posts().size() == 9);
        // Re-delivering the send result is used here only to make the circle reload its first
        // page.
        shadowOf(circle).receiveResult(sendIntent, Activity.RESULT_OK, null);
        waitUntil(() -> posts().size() == 10);
        ((SmartRefreshLayout) circle.findViewById(R.id.srlCommunity)).autoLoadMore();
        waitUntil(() -> posts().size() == 12);
        assertTrue(posts().stream().anyMatch(p -> p.getMessageContent().equals("周五篮球赛，欢迎报名")));
    }

    @Test
    public void shortVideoPostShowsInTheFeed() throws IOException {
        pick(R.id.tvCommunitySendVideo, file("v.mp4", "video"));
        assertEquals("MICRO_VIDEO", publish("工位小视频").getColleagueMessagePublishType());
    }

    @Test
    public void audioPostShowsInTheFeed() throws IOException {
        pick(R.id.tvCommunitySendAudio, file("a.mp3", "audio a"), file("b.mp3", "audio b"));
        assertEquals("AUDIO_COURSE", publish("晨读").getColleagueMessagePublishType());
    }

    @Test
    public void failedUploadShowsTheErrorAndEndsTheLoading() throws IOException {
        // Parallel arrays: buttons[i] picks a file named names[i].
        int[] buttons = {R.id.tvCommunitySendPictures, R.id.tvCommunitySendVideo, R.id.tvCommunitySendAudio};
        String[] names = {"empty.jpg", "empty.mp4", "empty.mp3"};
        for (int i = 0; i < buttons.length; i++) {
            ShadowToast.reset();
            // A fresh send screen for each kind, so an attachment picked earlier does not carry
            // over.
            send = Robolectric.buildActivity(CommunitySendActivity.class, sendIntent).setup().get();
            pick(buttons[i], file(names[i], ""));
            ((EditText) send.findViewById(R.id.etCommunitySendContent)).setText("空文件");
            send.findViewById(R.id.tvCommunitySendPublish).performClick();
            // Waits for the empty-file toast, then checks that the loading dialog closed and the
            // screen stayed open; names[i] tells which kind failed.
            waitUntil(() -> "文件为空".equals(latestToastText()));
            assertFalse(names[i], ShadowDialog.getLatestDialog().isShowing());
            assertFalse(send.isFinishing());
        }
    }
}
