/*
 * Shows the colleague circle and relays each tap to CommunityPresenter. The feed is paged through
 * one shared PageBean: a refresh or a finished send resets pageNo to 1 and the result replaces the
 * list, while load-more increments it and the result is appended. Result callbacks find the post
 * by messageId in the adapter, change it in place and redraw only that row. One CommentConfig
 * records what the shared comment box answers; it is set when the box opens and cleared after a
 * comment is added.
 */
package com.galmetra.biz.community.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.bean.CommentConfig
import com.galmetra.biz.community.mvp.model.bean.MessageUserDetailBean
import com.galmetra.biz.community.mvp.model.bean.RewardInfoBean
import com.galmetra.biz.community.mvp.model.bean.UnreadCountFaceBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.mvp.presenter.CommunityPresenter
import com.galmetra.biz.community.ui.adapter.WorkmateCircleAdapter
import com.galmetra.biz.web.utils.CHOOSE_MODE_IMAGE
import com.galmetra.biz.web.utils.pictureSelector
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.LoadingUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 同事圈, the colleague circle: my header (name, face, background), my unread notices, the posts
 * page by page with likes, comments and replies, rewards, and deleting my posts and comments.
 * A tap on my comment deletes it, on another's answers it.
 */
class CommunityActivity : BaseActivity(), CommunityContract.View {

    companion object {
        /**
         * Request code for CommunitySendActivity; onActivityResult reloads only for this code with
         * RESULT_OK.
         */
        private const val REQUEST_SEND = 1
        /**
         * The coin amounts offered for a reward, filtered by the user's balance before the dialog
         * shows.
         */
        private val REWARD_AMOUNTS = listOf(1, 5, 10)
    }

    private val presenter = CommunityPresenter()
    /**
     * Shared by refresh, load-more and getCommunityListResult; its pageNo decides whether a result
     * replaces or extends the list.
     */
    private val page = PageBean(pageSize = 10)
    private val adapter = WorkmateCircleAdapter(mutableListOf())
    /**
     * Null while no comment box is open; the send button does nothing then.
     */
    private var commentConfig: CommentConfig? = null

    override fun layoutId() = R.layout.biz_community_activity

    override fun initData() {
        presenter.attachView(this)
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvCommunity).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@CommunityActivity.adapter
        }
        findViewById<SmartRefreshLayout>(R.id.srlCommunity).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to the first page so getCommunityListResult replaces the list instead of
                // appending.
                page.pageNo = 1
                presenter.getCommunityList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.pageNo++
                presenter.getCommunityList(page)
            }
        })
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            when (view.id) {
                R.id.tvMessageDelete -> presenter.deleteCommunity(item.messageId)
                // A reward first asks for the coin balance; the amount dialog follows in
                // getUserTbcCoinCountResult.
                R.id.tvMessageReward -> presenter.getUserTbcCoinCount(item.messageId)
                R.id.tvMessageLike -> presenter.addOrCancelLike(item)
                R.id.tvMessageComment -> openComment(CommentConfig(item.messageId))
            }
        }
        // commentIsMy is compared as text, so only the exact string "true" counts as the user's
        // own; the config keeps commentId and nickName so the reply hint can name the author.
        adapter.onCommentClick = { item, comment ->
            val config = CommentConfig(item.messageId, comment.commentId, comment.nickName)
            if (comment.commentIsMy == "true") presenter.deleteComment(config) else openComment(config)
        }
        findViewById<TextView>(R.id.tvCommunityCommentSend).setOnClickListener {
            // Trimmed, so a box holding only spaces sends nothing.
            val content = findViewById<EditText>(R.id.etCommunityComment).text.toString().trim()
            val config = commentConfig
            if (content.isNotEmpty() && config != null) presenter.addMessageComment(config, content)
        }
        findViewById<TextView>(R.id.tvCommunitySend).setOnClickListener {
            startActivityForResult(Intent(mContext, CommunitySendActivity::class.java), REQUEST_SEND)
        }
        findViewById<TextView>(R.id.tvCommunityVerify).setOnClickListener {
            startActivity(Intent(mContext, VerifyActivity::class.java))
        }
        findViewById<TextView>(R.id.tvCommunityUnread).setOnClickListener {
            startActivity(Intent(mContext, SelfFeedActivity::class.java))
        }
        findViewById<ImageView>(R.id.ivCommunityBg).setOnClickListener {
            pictureSelector(CHOOSE_MODE_IMAGE, false, { presenter.uploadBgImage(it[0]) }, {})
        }
    }

    /**
     * Loads the current page and, when a logged-in user id is known, that user's header.
     */
    override fun startLoad() {
        presenter.getCommunityList(page)
        GlobalData.getInstance().userInfo?.userId?.let { presenter.getUserDetail(it) }
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, including returns from the other circle screens, not only at
        // start.
        presenter.getUnreadMsg()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 only after a post was sent; a cancelled send leaves the list as it
        // is.
        if (requestCode == REQUEST_SEND && resultCode == Activity.RESULT_OK) {
            page.pageNo = 1
            presenter.getCommunityList(page)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /** Shows the comment box for the post, or for a reply to the comment. */
    private fun openComment(config: CommentConfig) {
        // Remembered for the send button; a later openComment replaces it, so only the latest
        // target is answered.
        commentConfig = config
        findViewById<View>(R.id.llCommunityComment).visibility = View.VISIBLE
        findViewById<EditText>(R.id.etCommunityComment).apply {
            // A reply formats the reply hint with the author's nickName; a comment on the post
            // itself has no nickName and gets the plain hint.
            hint = if (config.nickName == null) getString(R.string.biz_community_comment_hint)
            else getString(R.string.biz_community_reply_hint, config.nickName)
            requestFocus()
        }
    }

    /**
     * -1 when the post is not among the loaded pages; every caller then skips the update.
     */
    private fun positionOf(messageId: String?) = adapter.data.indexOfFirst { it.messageId == messageId }

    override fun getCommunityListResult(list: List<WorkmateCircleItem>) {
        // Both spinners are stopped, whichever one started the request.
        findViewById<SmartRefreshLayout>(R.id.srlCommunity).finishRefresh().finishLoadMore()
        if (page.pageNo == 1) adapter.setList(list) else adapter.addData(list)
    }

    override fun getUserTbcCoinCountResult(count: Int, messageId: String) {
        // Example: a balance of 7 offers 1 and 5; a balance of 0 offers none, and only the toast
        // shows.
        val amounts = REWARD_AMOUNTS.filter { it <= count }
        if (amounts.isEmpty()) {
            showToast(getString(R.string.biz_community_reward_no_balance))
            return
        }
        // which indexes amounts, the filtered list, not REWARD_AMOUNTS.
        AlertDialog.Builder(mContext)
            .setTitle(getString(R.string.biz_community_reward_balance, count))
            .setItems(amounts.map { it.toString() }.toTypedArray()) { _, which ->
                presenter.imReward(RewardInfoBean(messageId, amounts[which]))
            }
            .show()
    }

    override fun deleteCommunityResult(messageId: String) {
        positionOf(messageId).takeIf { it >= 0 }?.let { adapter.removeAt(it) }
    }

    override fun addOrCancelLikeResult(messageId: String, operator: String) {
        val position = positionOf(messageId).takeIf { it >= 0 } ?: return
        adapter.data[position].apply {
            // Example: AGREE on a post with 3 likes gives myAgree true and 4; CANCEL_AGREE then
            // gives false and 3 again.
            myAgree = operator == "AGREE"
            agreeCount += if (myAgree) 1 else -1
        }
        adapter.notifyItemChanged(position)
    }

    override fun addMessageCommentResult(comment: WorkmateCircleItem.ColleagueComment) {
        val position = positionOf(comment.messageId).takeIf { it >= 0 } ?: return
        // A post with no comment list gets a new one, so its first comment still shows.
        adapter.data[position].apply { comments = (comments ?: mutableListOf()).apply { add(comment) } }
        adapter.notifyItemChanged(position)
        // The typed text stays in the box until this result arrives.
        findViewById<EditText>(R.id.etCommunityComment).apply {
            setText("")
            KeyboardUtils.hideSoftInput(this)
        }
        findViewById<View>(R.id.llCommunityComment).visibility = View.GONE
        commentConfig = null
    }

    override fun deleteCommentResult(commentConfig: CommentConfig) {
        val position = positionOf(commentConfig.messageId).takeIf { it >= 0 } ?: return
        // Only the comment with that commentId is removed; replies to it have their own ids and
        // keep their rows.
        adapter.data[position].comments?.removeAll { it.commentId == commentConfig.commentId }
        adapter.notifyItemChanged(position)
    }

    override fun imRewardResult(persons: Int, rewardAmount: Int, messageId: String) {
        val position = positionOf(messageId).takeIf { it >= 0 } ?: return
        // persons is the server's count of rewarders and replaces the local value instead of
        // adding one to it.
        adapter.data[position].rewardPersons = persons
        adapter.notifyItemChanged(position)
        showToast(getString(R.string.biz_community_reward_success, rewardAmount))
    }

    override fun uploadBgImageResult(url: String) {
        ImageLoaderUtils.loadImage(mContext, findViewById(R.id.ivCommunityBg), url)
    }

    override fun getUserDetailResult(detail: MessageUserDetailBean) {
        findViewById<TextView>(R.id.tvCommunityUserName).text = detail.userName
        ImageLoaderUtils.loadImageCircle(mContext, findViewById(R.id.ivCommunityUserFace), detail.faceUrl, R.drawable.ic_avatar_default)
        // Without a background url the current image is left in place.
        if (detail.backgroundUrl != null) ImageLoaderUtils.loadImage(mContext, findViewById(R.id.ivCommunityBg), detail.backgroundUrl)
    }

    override fun getUnreadMsg(unread: UnreadCountFaceBean) {
        findViewById<TextView>(R.id.tvCommunityUnread).apply {
            // This TextView is also the button to SelfFeedActivity, so a zero count hides that
            // entry too.
            visibility = if (unread.count > 0) View.VISIBLE else View.GONE
            text = getString(R.string.biz_community_unread, unread.count)
        }
    }

    override fun showToast(msg: String) = ToastUtils.showShort(msg)

    override fun showMessage(msg: String) = ToastUtils.showShort(msg)

    override fun showLoading() = LoadingUtils.showLoading(mContext)

    override fun dismissLoading() = LoadingUtils.dismissLoading()
}
