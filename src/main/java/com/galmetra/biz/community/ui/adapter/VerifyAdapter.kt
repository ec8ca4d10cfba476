/*
 * Binds a list of ColleagueComment posts that are under review, or have failed review, into three
 * row layouts: picture posts, share cards and plain text. The library creates each row from the
 * layout registered in init for the item's type, then calls convert, which branches on the
 * holder's view type to fill status, time, text and media. Picture rows first hide all four image
 * slots and clear their text, then setUpForPic shows only the slots it fills. Text that contains a
 * '#' goes through TopicUtils.formatTopicText with the link and black colors; other text is set as
 * it is.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * The type numbers registered in init are the same numbers convert switches on, so a new row kind
 * needs both a layout here and a branch in convert.
 */
class VerifyAdapter(data: MutableList<ColleagueComment>) : BaseMultiItemQuickAdapter<ColleagueComment, BaseViewHolder>(data) {

    init {
        // Type 1 is the picture layout with four image slots and a play button, type 2 the share
        // card and type 3 the text-only row.
        addItemType(1, R.layout.biz_community_verify_itemview_four_new)
        addItemType(2, R.layout.biz_community_verify_item_share)
        addItemType(3, R.layout.biz_community_verify_item_text)
    }

    /**
     * Runs for every bound row, recycled ones included, so each view a branch touches must be set
     * again for every item; views a branch does not touch keep whatever they last showed.
     */
    override fun convert(holder: BaseViewHolder, item: ColleagueComment) {
        when (holder.itemViewType) {
            1 -> {//图片
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                // Only statusType 1 (under-review text and icon) and 3 (failed text and icon)
                // change the header; any other value sets neither here.
                when (item.statusType) {
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                // A micro video post takes its time from the nested microVideo object rather than
                // the comment itself; if microVideo is null, a null time is passed to DateUtils.
                if (item.colleagueMessagePublishType == "MICRO_VIDEO") {
                    val microVideo = item.microVideo
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", microVideo?.createTime)
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                }
                // All four slots are hidden before setUpForPic turns on only the ones it fills;
                // without this, a row that first showed four pictures and is then rebound to a
                // one-picture item would keep three stale slots visible.
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.GONE
                // For example, content "hello #topic" is styled by TopicUtils, "hello" is set as
                // plain text, and null or "" leaves this cleared text in place.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = null
                item.messageContent?.let {
                    if (it.isNotEmpty()) {
                        if (it.contains("#")) {
                            val topicText = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = topicText
                        } else {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = item.messageContent
                        }
                    }
                }
                // Called last because it decides the play button and slot visibility again,
                // overriding the defaults set above.
                setUpForPic(holder, item)
            }
            2 -> {//分享
                when (item.statusType) {
                    1 -> {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = context.getString(R.string.biz_community_verifying)
                            holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = context.getString(R.string.biz_community_verify_failed)
                            holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeShare).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                val tvShareTitle: AppCompatTextView = holder.itemView.findViewById(R.id.tvVerifyActivityShareTitleImage)
                // A missing share object gives a null title, which clears the title view.
                tvShareTitle.text = item.imColleagueShare?.shareTitle
                // As in the picture branch, the text is cleared first, so null or empty content
                // shows no text.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = null
                if (item.messageContent?.isNotEmpty() == true) {
                    if (item.messageContent?.contains("#") == true) {
                        val topicText = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = topicText
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = item.messageContent
                    }
                }
                //分享类型判断
                val imageUrl = item.imColleagueShare?.imageUrl
                val ivShareImage = holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage)
                // Every branch sets an image, so a recycled card never keeps the previous item's
                // picture; a null share or a null resourceType falls to else and loads a null URL
                // along with the link logo resource.
                when (item.imColleagueShare?.resourceType) {
                    "SVM_VIDEO_COURSE",
                    "MICRO_VIDEO" -> {
                        // Both video kinds show the same fixed drawable and ignore imageUrl.
                        ivShareImage.setImageResource(R.drawable.ic_endless_circle_preview)
                    }
                    "KM" -> {
                        // KM, QA and els each show a fixed logo and ignore imageUrl.
                        ivShareImage.setImageResource(R.mipmap.biz_community_ic_data_logo)
                    }
                    "QA" -> {
                        ivShareImage.setImageResource(R.mipmap.biz_community_ic_qa_logo)
                    }
                    "els" -> {
                        ivShareImage.setImageResource(R.mipmap.biz_community_ic_course_logo)
                    }
                    "live_mobile" -> {
                        // Live shares load imageUrl and pass the live logo resource along with it.
                        ImageLoaderUtils.loadImage(context, ivShareImage, imageUrl, R.mipmap.biz_community_ic_live_logo)
                    }
                    "QTK_ALBUM",
                    "QTK_TRACK",
                    "STUDY_BILL" -> {
                        // These kinds pass only the URL, with no logo resource.
                        ImageLoaderUtils.loadImage(context, ivShareImage, imageUrl)
                    }
                    else -> {
                        // Any kind not listed above, such as a plain link, loads imageUrl with the
                        // link logo resource.
                        ImageLoaderUtils.loadImage(context, ivShareImage, imageUrl, R.mipmap.biz_community_ic_url_logo)
                    }
                }
            }
            3 -> {//文字
                when (item.statusType) {
                    1 -> {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = context.getString(R.string.biz_community_verifying)
                            holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = context.getString(R.string.biz_community_verify_failed)
                            holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                // Text rows always take their time from the comment itself, with no micro video
                // case.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeText).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)

                // Unlike the other two branches, there is no empty check and no clearing first:
                // null content sets the text to null and "" sets empty text, so both leave the
                // view blank.
                if (item.messageContent?.contains("#") == true) {
                    val topicText = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = topicText
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = item.messageContent
                }
            }
        }
    }

    /**
     * Fills the picture slots in order left-top, right-top, right-bottom, left-bottom. For
     * example, three pictures fill left-top, right-top and right-bottom, and left-bottom stays
     * hidden. Any count not matched by 1, 2 or 3 uses all four slots and only the first four
     * pictures, so six pictures show pictures 0 to 3. A slot with no picture (a null or empty
     * list, e.g. a micro video whose cover is not there yet) loads null.
     */
    private fun setUpForPic(helper: BaseViewHolder, item: ColleagueComment) {
        val pics = item.pictures
        // Sizes 1 to 3 index with get, which stays in range because the size was just matched;
        // only the else branch uses getOrNull, since there the list may be null, empty or shorter
        // than four.
        when (pics?.size) {
            1 -> {
                // The play button shows only here, for a single-picture micro video; every other
                // branch hides it, so a micro video with two pictures shows no button.
                if (item.colleagueMessagePublishType == "MICRO_VIDEO") {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                }
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                // pics cannot be null here because its size matched 1, so the safe call only
                // satisfies the nullable type.
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop), pics?.get(0))
            }
            2 -> {
                // Hidden again even though convert already hid it, so this method sets the button
                // the same way whichever path reaches it.
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop), pics?.get(0))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageRightTop), pics?.get(1))
            }
            3 -> {
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop), pics?.get(0))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageRightTop), pics?.get(1))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageRightBottom), pics?.get(2))
            }
            else -> {
                // All four slots are made visible even when pics is null or empty, so such a row
                // shows four visible slots, each loaded with null.
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.VISIBLE

                // With two pictures this branch is never reached, but with, say, five, indices 0
                // to 3 load and the fifth picture is never shown.
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop), pics?.getOrNull(0))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageRightTop), pics?.getOrNull(1))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageRightBottom), pics?.getOrNull(2))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById(R.id.ivBubbleFourImageLeftBottom), pics?.getOrNull(3))

            }
        }
    }
}
