/*
 * Runs the comment sheet: a bottom popup with an EndlessCommentAdapter list, a text box and a send
 * button. Tapping a comment makes it the reply target and changes the hint. Sending trims the
 * text, stores it in sendingContent, calls onAddCommentClick and then onCommentItemClick, and
 * resets the box for a new comment. The host fills the list through commentList and
 * addCommentList, and mirrors server results with the add, delete and update methods, which keep
 * commentTotal in step with the list. Comments are matched by id, and an unknown id leaves the
 * sheet unchanged.
 */
package com.galmetra.biz.endless.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.ui.adapter.EndlessCommentAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import razerdp.basepopup.BasePopupWindow

/**
 * The comment sheet of a video (contentId): its comments page by page, and a box to write a
 * comment, or a reply to the tapped comment. Sending goes to the listener.
 */
class EndlessCommentPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Shared by every popup instance and overwritten by each send.
     */
    companion object {
        /** The text being sent: the listener's saveComment takes no text, so it waits here. */
        var sendingContent = ""
    }

    interface OnCommentEventListener {
        /** type COMMENT on commentListBean (a new one of contentId), or REPLY to commentListBean. */
        fun onCommentItemClick(
            type: String,
            position: Int,
            commentListBean: CommentInfoBean.CommentListBean,
            replyListBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean?,
            toUserId: String
        )

        fun onAddCommentClick(isAdd: Boolean)
    }

    /**
     * The video the sheet belongs to; it is copied as videoId into the bean of a new comment.
     */
    var contentId = ""
    var commentTotal = 0
        private set

    /** Sets the total the sheet shows. */
    var commentCount: Int
        get() = commentTotal
        set(value) {
            // Every write also redraws the total label, so changes go through commentCount;
            // commentTotal's own setter is private.
            commentTotal = value
            (findViewById(R.id.tvEndlessCommentTotal) as TextView).text = context.getString(R.string.biz_endless_comment_total, value)
        }

    private val adapter = EndlessCommentAdapter(mutableListOf())
    private var listener: OnCommentEventListener? = null
    /**
     * The comment the next send will answer; null means the next send is a new comment.
     */
    private var replyTo: CommentInfoBean.CommentListBean? = null

    /** The comments shown; setting replaces them. */
    var commentList: List<CommentInfoBean.CommentListBean>?
        get() = adapter.data
        set(value) = adapter.setList(value)

    init {
        // Anchors the sheet to the bottom of the screen.
        setPopupGravity(Gravity.BOTTOM)
        (findViewById(R.id.rvEndlessComment) as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        val input = findViewById(R.id.etEndlessComment) as EditText
        // A tap only chooses the reply target; nothing goes out until the send button.
        adapter.setOnItemClickListener { _, _, position ->
            replyTo = adapter.data[position]
            input.hint = context.getString(R.string.biz_endless_reply_hint, replyTo?.userName)
        }
        findViewById(R.id.tvEndlessCommentSend).setOnClickListener {
            val text = input.text.toString().trim()
            // Input of spaces only counts as empty. It sends nothing and keeps the reply target.
            if (text.isEmpty()) return@setOnClickListener
            sendingContent = text
            listener?.onAddCommentClick(true)
            // The target is read once into a local so the REPLY branch works with a non-null
            // value.
            val target = replyTo
            if (target == null) {
                // A new comment goes with position -1, a fresh bean carrying only contentId, and
                // an empty toUserId.
                listener?.onCommentItemClick("COMMENT", -1, CommentInfoBean.CommentListBean(videoId = contentId), null, "")
            } else {
                // A reply passes the target's current row, with its author as toUserId, empty when
                // unknown; replyListBean is null in both branches.
                listener?.onCommentItemClick("REPLY", adapter.getItemPosition(target), target, null, target.userId ?: "")
            }
            // The box is cleared and the target dropped as soon as the listener returns, before
            // any server answer.
            input.setText("")
            input.setHint(R.string.biz_endless_comment_hint)
            replyTo = null
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.biz_endless_popup_comment)

    fun setOnCommentEventListener(listener: OnCommentEventListener) {
        this.listener = listener
    }

    fun setRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) {
        (findViewById(R.id.srlEndlessComment) as SmartRefreshLayout).setOnRefreshLoadMoreListener(listener)
    }

    fun finishRefreshAndLoadMore() {
        (findViewById(R.id.srlEndlessComment) as SmartRefreshLayout).finishRefresh().finishLoadMore()
    }

    fun addCommentList(list: List<CommentInfoBean.CommentListBean>?) {
        // A null page adds nothing; rows are appended after those already shown.
        adapter.addData(list.orEmpty())
    }

    fun addCommentItem(bean: CommentInfoBean.CommentListBean) {
        // A new comment goes to the top and raises the total by one.
        adapter.addData(0, bean)
        commentCount = commentTotal + 1
    }

    fun addCommentReplyItem(commentId: String, bean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
        // An id not in the list returns without any change.
        val position = adapter.data.indexOfFirst { it.id == commentId }.takeIf { it >= 0 } ?: return
        adapter.data[position].run {
            // A comment with no replies first gets an empty holder and list, so the reply is
            // appended in place.
            val replies = allReplyList ?: CommentInfoBean.CommentListBean.AllReplyListBean().also { allReplyList = it }
            replies.replyList = (replies.replyList ?: mutableListOf()).apply { add(bean) }
        }
        adapter.notifyItemChanged(position)
        // A reply counts toward the total as well: 12 becomes 13.
        commentCount = commentTotal + 1
    }

    fun deleteCommentItem(commentId: String) {
        val position = adapter.data.indexOfFirst { it.id == commentId }.takeIf { it >= 0 } ?: return
        // The total loses the comment and every reply under it: deleting a comment with 3 replies
        // from a total of 20 leaves 16.
        val removed = 1 + adapter.data[position].allReplyList?.replyList.orEmpty().size
        adapter.removeAt(position)
        commentCount = commentTotal - removed
    }

    fun updateCommentItem(bean: CommentInfoBean.CommentListBean) {
        val position = adapter.data.indexOfFirst { it.id == bean.id }.takeIf { it >= 0 } ?: return
        // Replaces the row at the same position; the total stays as it is.
        adapter.setData(position, bean)
    }
}
