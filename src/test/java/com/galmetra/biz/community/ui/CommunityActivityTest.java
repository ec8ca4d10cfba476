/*
 * Opens the colleague-circle screen through the CC call biz_community / community_intent_activity,
 * signed in as zhangsan, and checks its feed paging, likes, comments, post deletion, rewards, the
 * notice feed and the review list against the server's data. open builds the screen from the
 * intent the call starts and waits for the first page; row scrolls the list to a post by id so its
 * view is laid out. Tests call open again after a change, because a new screen reloads from the
 * server and so shows whether the change was kept. controller and activity are reassigned by every
 * open call.
 */
package com.galmetra.biz.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.community.R;
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem;
import com.galmetra.biz.community.ui.adapter.VerifyAdapter;
import com.galmetra.biz.community.ui.adapter.WorkmateCircleAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The colleague circle of zhangsan (yth), opened through biz_community, against the server stand-in. */
public class CommunityActivityTest extends ServerTestBase {

    /**
     * Kept so the notice test can pause and resume the screen.
     */
    private ActivityController<CommunityActivity> controller;
    private CommunityActivity activity;

    @Before
    public void login() {
        // Each test starts signed in as zhangsan through the base class's helper.
        signInZhangsan();
    }

    private void open() {
        CC.obtainBuilder("biz_community").setActionName("community_intent_activity")
                .setContext(RuntimeEnvironment.getApplication()).build().call();
        // The CC call only starts the activity; it is built here from the intent it started.
        controller = Robolectric.buildActivity(CommunityActivity.class, waitForStartedActivity()).setup();
        activity = controller.get();
        // Waiting for the first page lets every test index the adapter's posts at once.
        waitUntil(() -> !posts().isEmpty());
    }

    private List<WorkmateCircleItem> posts() {
        return adapter().getData();
    }

    private WorkmateCircleAdapter adapter() {
        return (WorkmateCircleAdapter) ((RecyclerView) activity.findViewById(R.id.rvCommunity)).getAdapter();
    }

    /** The row of the post, laid out. */
    private View row(String messageId) {
        RecyclerView list = activity.findViewById(R.id.rvCommunity);
        int position = 0;
        while (!posts().get(position).getMessageId().equals(messageId)) position++;
        // Scrolling to the post gets its row laid out, so findViewHolderForAdapterPosition returns
        // a holder.
        list.scrollToPosition(position);
        waitUntil(() -> true);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> comments(String messageId) {
        // Each entry reads "name：content", or "name 回复 name：content" for a reply, as the
        // assertions show.
        return visibleTexts(row(messageId).findViewById(R.id.llMessageComments));
    }

    private void comment(String messageId, String content) {
        ((EditText) activity.findViewById(R.id.etCommunityComment)).setText(content);
        activity.findViewById(R.id.tvCommunityCommentSend).performClick();
        // The input bar is hidden once the send completes, which marks the comment as handled.
        waitUntil(() -> activity.findViewById(R.id.llCommunityComment).getVisibility() == View.GONE);
    }

    @Test
    public void feedLoadsPageByPageUnderMyHeaderAndUnreadCount() {
        open();
        // The first page holds 10 posts; loading more brings the other 2, for 12.
        assertEquals(10, posts().size());
        assertEquals("项目验收顺利通过", posts().get(0).getMessageContent());
        // The header shows zhangsan's display name 张三 once his data has loaded.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tvCommunityUserName).equals("张三"));
        TextView unread = activity.findViewById(R.id.tvCommunityUnread);
        waitUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("3条新消息", unread.getText().toString());

        ((SmartRefreshLayout) activity.findViewById(R.id.srlCommunity)).autoLoadMore();
        // Moving the main looper's clock 1 s forward lets delayed main-thread work from
        // autoLoadMore run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> posts().size() == 12);
        assertEquals("今天的培训很有收获 #安全生产#", posts().get(11).getMessageContent());
    }

    @Test
    public void likeAndCancelLikeChangeTheCountOnTheServer() {
        open();
        row("m-12").findViewById(R.id.tvMessageLike).performClick();
        // The label reads 已赞 with the count when liked and 赞 with the count when not: 1 like
        // becomes 2, and cancelling brings it back to 1.
        waitUntil(() -> text(row("m-12"), R.id.tvMessageLike).equals("已赞 2"));

        // A fresh screen reloads from the server, so the like count of 2 proves it was stored.
        open();
        assertEquals("已赞 2", text(row("m-12"), R.id.tvMessageLike));
        row("m-12").findViewById(R.id.tvMessageLike).performClick();
        waitUntil(() -> text(row("m-12"), R.id.tvMessageLike).equals("赞 1"));
    }

    @Test
    public void commentReplyAndDeleteMyComment() {
        open();
        // Tapping the comment label opens the input bar that comment() fills.
        row("m-12").findViewById(R.id.tvMessageComment).performClick();
        comment("m-12", "好样的");
        // The new comment is appended after the two already there.
        assertEquals(List.of("王五：恭喜！", "张三：辛苦了", "张三：好样的"), comments("m-12"));

        // a tap on another's comment answers it, on mine deletes it
        ((LinearLayout) row("m-12").findViewById(R.id.llMessageComments)).getChildAt(0).performClick();
        // Answering another's comment puts 回复 and that person's name into the hint.
        assertEquals("回复 王五", ((EditText) activity.findViewById(R.id.etCommunityComment)).getHint().toString());
        comment("m-12", "同喜");
        ((LinearLayout) row("m-12").findViewById(R.id.llMessageComments)).getChildAt(1).performClick();
        // After the reply there were four comments; child 1 was zhangsan's 辛苦了, and tapping it
        // deletes it, leaving three.
        waitUntil(() -> comments("m-12").size() == 3);

        open();
        // The reopened screen shows the reply written as name 回复 name, and 辛苦了 is gone.
        assertEquals(List.of("王五：恭喜！", "张三：好样的", "张三 回复 王五：同喜"), comments("m-12"));
    }

    @Test
    public void deleteMyPost() {
        open();
        // m-12 is another's post and hides its delete label; m-11 is zhangsan's own and can be
        // deleted.
        assertEquals(View.GONE, row("m-12").findViewById(R.id.tvMessageDelete).getVisibility());
        row("m-11").findViewById(R.id.tvMessageDelete).performClick();
        // The wait ends when the adapter's data no longer holds m-11.
        waitUntil(() -> posts().stream().noneMatch(p -> p.getMessageId().equals("m-11")));

        open();
        assertTrue(posts().stream().noneMatch(p -> p.getMessageId().equals("m-11")));
    }

    @Test
    public void rewardTakesMyCoinsAndCountsThePerson() {
        open();
        // the balance comes from biz_mine (mine_user_tbc_coin_count); zhangsan has 15 coins
        activity.getUserTbcCoinCountResult(15, "m-12");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        // Item 2 is the 10-coin amount, as the toast shows, leaving 15 − 10 = 5 coins.
        shadowOf(dialog.getListView()).performItemClick(2);
        waitUntil(() -> text(row("m-12"), R.id.tvMessageReward).equals("打赏 1人"));
        assertEquals("打赏成功 10", latestToastText());

        // 5 coins are left; my own post takes none
        activity.getUserTbcCoinCountResult(100, "m-12");
        // Though 100 is passed in, the 10-coin item is refused, following the 5 coins left rather
        // than the balance given to the dialog.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        waitUntil(() -> "余额不足".equals(latestToastText()));
        // On zhangsan's own post m-11 even item 0 is refused, whatever the balance.
        activity.getUserTbcCoinCountResult(5, "m-11");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        waitUntil(() -> "不能打赏自己".equals(latestToastText()));
    }

    @Test
    public void myFeedListsTheNoticesByTypeAndReadsThem() {
        open();
        waitUntil(() -> activity.findViewById(R.id.tvCommunityUnread).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvCommunityUnread).performClick();
        Intent intent = waitForStartedActivity();
        SelfFeedActivity feed = Robolectric.buildActivity(SelfFeedActivity.class, intent).setup().get();
        RecyclerView list = feed.findViewById(R.id.rvCommunityList);
        // Three notices are listed, the count the server holds for zhangsan.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // newest first: the review result, the like, the comment
        assertEquals(List.of("张三", "审核未通过。 文字不合规 (广告 )"), visibleTexts(list.getChildAt(0)).subList(0, 2));
        TextView like = list.getChildAt(1).findViewById(R.id.tvUserContent);
        // A like notice has no text; its sign is the left compound drawable.
        assertEquals("", like.getText().toString());
        assertTrue(like.getCompoundDrawables()[0] != null);
        // The comment notice shows the commenter and the comment, with the commented post's text
        // below.
        assertEquals(List.of("李四", "周五见"), visibleTexts(list.getChildAt(2)).subList(0, 2));
        assertEquals("周五篮球赛，欢迎报名", text(list.getChildAt(2), R.id.tvMessageContent));

        // Pausing and resuming the circle screen reloads the unread count, which is gone once the
        // notices have been read.
        controller.pause().resume();
        waitUntil(() -> activity.findViewById(R.id.tvCommunityUnread).getVisibility() == View.GONE);
    }

    @Test
    public void myPostsUnderReviewListByTypeAndARejectedOneIsResubmitted() {
        open();
        activity.findViewById(R.id.tvCommunityVerify).performClick();
        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class, waitForStartedActivity()).setup();
        RecyclerView list = verify.get().findViewById(R.id.rvCommunityList);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // newest first: a share, pictures, text, each in its own row layout
        assertEquals("审核中", text(list.getChildAt(0), R.id.tvVerifyActivityTitleShare));
        assertEquals("推荐这门课", text(list.getChildAt(0), R.id.tvVerifyActivityShareText));
        assertEquals("安全生产第一课", text(list.getChildAt(0), R.id.tvVerifyActivityShareTitleImage));
        assertEquals("审核未通过", text(list.getChildAt(1), R.id.tvVerifyActivityTitleFour));
        assertEquals("加微信领优惠", text(list.getChildAt(1), R.id.tvBubbleImageTextFour));
        // The picture post's top-left picture view is shown.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivBubbleFourImageLeftTop).getVisibility());
        assertEquals("审核中", text(list.getChildAt(2), R.id.tvVerifyActivityTitleText));
        assertEquals("等待审核的 #读书会# 感想", text(list.getChildAt(2), R.id.tvVerifyActivityOnlyText));

        // Tapping the rejected post opens the editor with its id m-v2 and its text, for
        // resubmission.
        list.getChildAt(1).performClick();
        Intent edit = waitForStartedActivity();
        assertEquals("m-v2", edit.getStringExtra("messageId"));
        CommunitySendActivity send = Robolectric.buildActivity(CommunitySendActivity.class, edit).setup().get();
        assertEquals("加微信领优惠", ((EditText) send.findViewById(R.id.etCommunitySendContent)).getText().toString());
        ((EditText) send.findViewById(R.id.etCommunitySendContent)).setText("周末读书会见");
        send.findViewById(R.id.tvCommunitySendPublish).performClick();
        // The editor finishes once publishing is done.
        waitUntil(send::isFinishing);

        // Pause and resume reload the review list, where the edited text appears and the post is
        // back to 审核中.
        verify.pause().resume();
        waitUntil(() -> visibleTexts(list).contains("周末读书会见"));
        assertEquals("审核中", text(list.getChildAt(1), R.id.tvVerifyActivityTitleFour));

        // rows bound again: a share without text, a micro video whose cover list is still empty
        VerifyAdapter adapter = (VerifyAdapter) list.getAdapter();
        // Changing the adapter's data and binding the first two holders again tests the binders on
        // a null text and an empty picture list, without asking the server.
        adapter.getData().get(0).setMessageContent(null);
        adapter.getData().get(1).setColleagueMessagePublishType("MICRO_VIDEO");
        adapter.getData().get(1).setPictures(List.of());
        for (int i = 0; i < 2; i++) adapter.bindViewHolder((BaseViewHolder) list.getChildViewHolder(list.getChildAt(i)), i);
        // A share with null text binds as an empty string.
        assertEquals("", text(list.getChildAt(0), R.id.tvVerifyActivityShareText));
        // As MICRO_VIDEO with no pictures, the row still shows its text in the same view.
        assertEquals("周末读书会见", text(list.getChildAt(1), R.id.tvBubbleImageTextFour));
    }
}
