/*
 * Binds each circle post to one row. It loads the avatar and first picture through
 * ImageLoaderUtils, formats the time, chooses a media label and fills the like and reward counts.
 * It also builds one TextView per comment by hand. Delete, reward, like and comment taps are left
 * to the adapter's child-click listener. A tap on a single comment is handed to the onCommentClick
 * callback together with its post.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils

/**
 * The posts of the circle: author, text, first picture and media, likes, rewards and comments.
 * A tap on a comment goes to onCommentClick.
 */
class WorkmateCircleAdapter(data: MutableList<WorkmateCircleItem>) :
    BaseQuickAdapter<WorkmateCircleItem, BaseViewHolder>(R.layout.biz_community_item_message, data) {

    /**
     * Stays null until a screen sets it; while it is null, comment taps do nothing.
     */
    var onCommentClick: ((WorkmateCircleItem, WorkmateCircleItem.ColleagueComment) -> Unit)? = null

    init {
        // Registering these ids makes taps on them reach whatever child-click listener is set on
        // the adapter, with the row position.
        addChildClickViewIds(R.id.tvMessageDelete, R.id.tvMessageReward, R.id.tvMessageLike, R.id.tvMessageComment)
    }

    override fun convert(holder: BaseViewHolder, item: WorkmateCircleItem) {
        ImageLoaderUtils.loadImageCircle(context, holder.getView(R.id.ivMessageFace), item.faceUrl, R.drawable.ic_avatar_default)
        holder.setText(R.id.tvMessageName, item.nickName)
            .setText(R.id.tvMessageText, item.messageContent)
            .setText(R.id.tvMessageTime, DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime))
            .setText(R.id.tvMessageMedia, when {
                // The publish type is checked before the pictures. A micro video that also has
                // pictures still shows the video label.
                item.colleagueMessagePublishType == "MICRO_VIDEO" -> context.getString(R.string.biz_community_media_video)
                item.colleagueMessagePublishType == "AUDIO_COURSE" -> context.getString(R.string.biz_community_media_audio)
                // The pictures label gets the count; for example, three pictures fill the format
                // with 3. With no type match and no pictures, the label is empty.
                !item.pictures.isNullOrEmpty() -> context.getString(R.string.biz_community_media_pictures, item.pictures?.size)
                else -> ""
            })
            .setText(R.id.tvMessageLike, context.getString(
                if (item.myAgree) R.string.biz_community_liked else R.string.biz_community_like, item.agreeCount))
            .setText(R.id.tvMessageReward, context.getString(R.string.biz_community_reward, item.rewardPersons))
            .setGone(R.id.tvMessageDelete, item.userId != GlobalData.getInstance().userInfo?.userId)
        // Only the first picture is shown. The view is hidden when there are none, so a recycled
        // row does not keep an old image visible.
        val picture = holder.getView<ImageView>(R.id.ivMessagePic)
        picture.visibility = if (item.pictures.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!item.pictures.isNullOrEmpty()) ImageLoaderUtils.loadImage(context, picture, item.pictures?.get(0))

        val comments = holder.getView<LinearLayout>(R.id.llMessageComments)
        // Rows are reused, so the comment views of the previous post must be removed before this
        // post's are added.
        comments.removeAllViews()
        item.comments?.forEach { comment ->
            comments.addView(TextView(context).apply {
                // A comment with no orgNickName is a plain comment. Otherwise it is a reply naming
                // both people. A missing nickName prints as empty.
                text = if (comment.orgNickName.isNullOrEmpty()) {
                    context.getString(R.string.biz_community_comment_line, comment.nickName ?: "", comment.content)
                } else {
                    context.getString(R.string.biz_community_reply_line, comment.nickName ?: "", comment.orgNickName, comment.content)
                }
                // Each listener captures this row's post and comment, so the callback gets the
                // right pair even after rows are reused.
                setOnClickListener { onCommentClick?.invoke(item, comment) }
            })
        }
    }
}
