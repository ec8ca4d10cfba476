/*
 * Drives the short-video feed screen end to end. Each test signs the test user in, starts the
 * screen through the biz_endless component call, and waits until the pager's adapter is filled
 * from the server before it reads or taps any page. Helpers turn a pager position into its bound
 * item view, a view id into its text, and a view id into a view of the comment sheet, so
 * assertions check what the user sees. The like test registers this instance on EventBus to
 * capture what the screen posts when destroyed. It also compares the server's request counter
 * before and after the taps.
 */
package com.galmetra.biz.endless.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.biz.endless.R;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.bean.EventEndlessData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The short-video feed of zhangsan (yth), opened through biz_endless, against the server stand-in. */
public class EndlessVideoActivityTest extends ServerTestBase {

    private ActivityController<EndlessVideoActivity> controller;
    private EndlessVideoActivity activity;
    /**
     * Filled only while the like test has this instance registered on EventBus; in the other tests
     * it stays empty.
     */
    private final List<EventEndlessData> events = new ArrayList<>();

    @Before
    public void login() {
        signInZhangsan();
        // Web addresses the screen builds start from this base, so page 2's about-link is expected
        // at this base followed by /h5/site.html.
        UrlConstant.INSTANCE.setWEB_BASE_URL("http://" + AppEnvConstants.host);
    }

    /**
     * EventBus calls this for each EventEndlessData posted while the instance is registered.
     */
    @Subscribe
    public void onEndlessData(EventEndlessData event) {
        events.add(event);
    }

    private void open() {
        // The component call itself starts the screen; the intent it started is then taken and
        // built by Robolectric, so the test holds a controller for later lifecycle steps.
        CC.obtainBuilder("biz_endless").setActionName("endless_intent_endless_video")
                .setContext(RuntimeEnvironment.getApplication()).build().call();
        controller = Robolectric.buildActivity(EndlessVideoActivity.class, waitForStartedActivity()).setup();
        activity = controller.get();
        // Pages are read only after the feed has answered, since an empty adapter has no view
        // holders to look up.
        waitUntil(() -> pages().getAdapter().getItemCount() > 0);
    }

    private ViewPager2 pages() {
        return activity.findViewById(R.id.vpEndlessVideo);
    }

    /** The item of the page, shown. */
    private View page(int position) {
        // Without smooth scrolling the jump is immediate; the empty wait after it gives queued
        // main-thread work a pass so the page is bound, otherwise the view holder lookup returns
        // null.
        pages().setCurrentItem(position, false);
        waitUntil(() -> true);
        return ((RecyclerView) pages().getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A click after the app's fast-click interval. */
    private static void tap(View view) throws InterruptedException {
        // 600 ms keeps each tap more than half a second after the one before it.
        Thread.sleep(600);
        view.performClick();
    }

    /** A view of the comment popup, when it shows. */
    private View popupView(int id) {
        return popupView(activity, id);
    }

    private RecyclerView comments() {
        // Null while the comment sheet is closed, which is why the waits check for null before
        // reading the adapter.
        return (RecyclerView) popupView(R.id.rvEndlessComment);
    }

    @Test
    public void itemsBindTheirData() {
        open();
        View first = page(0);
        assertEquals("安全生产第一课", text(first, R.id.ivEndlessVideoTitle));
        assertEquals("三分钟看懂安全规范", text(first, R.id.tvEndlessVideoDesc));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvEndlessVideoTagRecommend).getVisibility());
        // The first item's counts as the feed gives them; the like test raises praise from 1 to 2,
        // collection from 0 to 1 and share from 2 to 3.
        assertEquals("23", text(first, R.id.tvEndlessVideoComment));
        assertEquals("1", text(first, R.id.tvEndlessVideoPraise));
        assertEquals("0", text(first, R.id.tvEndlessVideoCollection));
        assertEquals("2", text(first, R.id.tvEndlessVideoShare));

        View second = page(1);
        assertEquals("我的工位", text(second, R.id.ivEndlessVideoTitle));
        assertEquals(View.GONE, second.findViewById(R.id.tvEndlessVideoTagRecommend).getVisibility());
        assertEquals(6, pages().getAdapter().getItemCount());
    }

    @Test
    public void commentPopupPagesPostsAndReplies() throws InterruptedException {
        open();
        View item = page(0);
        tap(item.findViewById(R.id.tvEndlessVideoComment));
        // The first page of the sheet holds 20 comments although the header counts 23.
        waitUntil(() -> comments() != null && comments().getAdapter().getItemCount() == 20);
        assertEquals("23条评论", ((TextView) popupView(R.id.tvEndlessCommentTotal)).getText().toString());

        ((SmartRefreshLayout) popupView(R.id.srlEndlessComment)).autoLoadMore();
        // Advances the main looper's clock by a second so the delayed load-more actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The next page adds 2 to the 20 already listed, giving 22.
        waitUntil(() -> comments().getAdapter().getItemCount() == 22);

        ((EditText) popupView(R.id.etEndlessComment)).setText("拍得好");
        tap(popupView(R.id.tvEndlessCommentSend));
        // The posted comment is added without a reload, 22 becoming 23, and the header goes from
        // 23 to 24.
        waitUntil(() -> comments().getAdapter().getItemCount() == 23);
        assertEquals("24条评论", ((TextView) popupView(R.id.tvEndlessCommentTotal)).getText().toString());

        // a reply to 王五's comment, the newest before mine
        comments().scrollToPosition(0);
        waitUntil(() -> true);
        // Position 0 now holds the comment just posted, so position 1 is the newest one from
        // before.
        View hisComment = comments().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("评论22", text(hisComment, R.id.tvEndlessCommentContent));
        hisComment.performClick();
        assertEquals("回复 王五", ((EditText) popupView(R.id.etEndlessComment)).getHint().toString());
        ((EditText) popupView(R.id.etEndlessComment)).setText("同感");
        tap(popupView(R.id.tvEndlessCommentSend));
        // The reply is appended under the comment it answers, after the reply already there,
        // instead of being listed as a new comment.
        waitUntil(() -> text(comments().findViewHolderForAdapterPosition(1).itemView, R.id.tvEndlessCommentReplies)
                .equals("赵六 回复 王五：谢谢支持\n张三 回复 王五：同感"));
        assertEquals("拍得好", text(comments().findViewHolderForAdapterPosition(0).itemView, R.id.tvEndlessCommentContent));

        View popup = popupView(R.id.tvEndlessCommentTotal).getRootView();
        // A back press, sent as a down and then an up event to the sheet's root view, closes the
        // sheet.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> popupView(R.id.tvEndlessCommentTotal) == null);
        // The item counts both the post and the reply: 23 plus 2 gives 25.
        assertEquals("25", text(item, R.id.tvEndlessVideoComment));

        // opened again, the sheet starts from the first page
        tap(item.findViewById(R.id.tvEndlessVideoComment));
        // Back at 20, not 23: the sheet drops what it had loaded and posted and starts again from
        // the first page.
        waitUntil(() -> comments() != null && comments().getAdapter().getItemCount() == 20);
    }

    @Test
    public void likeCollectAndShareChangeTheirCountsAndLeavingReportsThem() throws InterruptedException {
        EventBus.getDefault().register(this);
        open();
        View item = page(0);
        // Read after the feed has loaded, so the later wait counts only requests the three taps
        // cause.
        int requests = server.requests.get();
        tap(item.findViewById(R.id.tvEndlessVideoPraise));
        assertEquals("2", text(item, R.id.tvEndlessVideoPraise));
        tap(item.findViewById(R.id.tvEndlessVideoCollection));
        assertEquals("1", text(item, R.id.tvEndlessVideoCollection));

        // the share sheet is the system's; coming back from it counts the share
        tap(item.findViewById(R.id.tvEndlessVideoShare));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] share = new ShadowActivity.IntentForResult[1];
        // Robolectric records the chooser instead of showing it; other starts are skipped until
        // the chooser intent comes.
        waitUntil(() -> (share[0] = shadow.getNextStartedActivityForResult()) != null
                && Intent.ACTION_CHOOSER.equals(share[0].intent.getAction()));
        // Returning RESULT_OK for the chooser is what raises the share count from 2 to 3.
        shadow.receiveResult(share[0].intent, Activity.RESULT_OK, null);
        assertEquals("3", text(item, R.id.tvEndlessVideoShare));
        // the three counts have reached the server (it answers one request at a time), so the next feed holds them
        waitUntil(() -> server.requests.get() >= requests + 3);

        // Destroying the screen is what posts the summary event, so the test unregisters only
        // afterwards.
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        // Exactly one event is posted for the touched item, carrying its id and changed counts;
        // nothing is posted for untouched items.
        assertEquals(List.of(new EventEndlessData("v-1", 23, 1, 2, 3, true, true)), events);

        open();
        View again = page(0);
        waitUntil(() -> true);
        // The reopened feed comes from the server again, so these values show the three changes
        // were stored there.
        assertEquals("2", text(again, R.id.tvEndlessVideoPraise));
        assertEquals("1", text(again, R.id.tvEndlessVideoCollection));
        assertEquals("3", text(again, R.id.tvEndlessVideoShare));
    }

    @Test
    public void aboutOpensItsTargetByResourceType() {
        open();
        // Page 1's resource is a user, so its about-icon opens the user screen with the name as
        // the userName extra.
        page(1).findViewById(R.id.ivEndlessVideoAbout).performClick();
        Intent user = waitForStartedActivity();
        assertEquals(EndlessUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("李四", user.getStringExtra("userName"));

        page(2).findViewById(R.id.ivEndlessVideoAbout).performClick();
        assertEquals("http://localhost/h5/site.html", webUrl(waitForStartedActivity()));

        page(3).findViewById(R.id.ivEndlessVideoAbout).performClick();
        // Page 3 starts nothing; a toast refuses access instead, so the wait is on the newest
        // toast text.
        waitUntil(() -> "您没有该课程的学习权限".equals(latestToastText()));

        page(4).findViewById(R.id.ivEndlessVideoAbout).performClick();
        String qa = webUrl(waitForStartedActivity());
        assertTrue(qa, qa.contains("/h5/qa.html") && qa.contains("id=qa-1"));

        page(5).findViewById(R.id.ivEndlessVideoAbout).performClick();
        String enroll = webUrl(waitForStartedActivity());
        assertTrue(enroll, enroll.contains("/h5/enroll.html") && enroll.contains("id=enroll-1"));
    }

    private static String webUrl(Intent web) {
        // Every web target must be TbcWebActivity, with its address inside the web_intent_data
        // bundle.
        assertEquals(TbcWebActivity.class.getName(), web.getComponent().getClassName());
        return web.getBundleExtra("web_intent_data").getString("web_intent_data_url");
    }
}
