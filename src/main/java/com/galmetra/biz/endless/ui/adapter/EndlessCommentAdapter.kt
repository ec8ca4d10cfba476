/*
 * Binds a comment's author and text, and folds all its replies into one text view, one formatted
 * line per reply joined by line breaks; that view is hidden when there are none.
 */
package com.galmetra.biz.endless.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean

/** A video's comments, each with its replies below. */
class EndlessCommentAdapter(data: MutableList<CommentInfoBean.CommentListBean>) :
    BaseQuickAdapter<CommentInfoBean.CommentListBean, BaseViewHolder>(R.layout.biz_endless_item_comment, data) {

    override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean) {
        // A missing reply holder or list counts as no replies.
        val replies = item.allReplyList?.replyList.orEmpty()
        holder.setText(R.id.tvEndlessCommentUser, item.userName)
            .setText(R.id.tvEndlessCommentContent, item.content)
            .setText(R.id.tvEndlessCommentReplies, replies.joinToString("\n") {
                // Each line fills the reply-line string with the replier, the name replied to and
                // the text, in that order.
                context.getString(R.string.biz_endless_reply_line, it.userName, it.toUserName, it.content)
            })
            .setGone(R.id.tvEndlessCommentReplies, replies.isEmpty())
    }
}
