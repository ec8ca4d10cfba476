/*
 * Binds each ColleagueComment into a recycled row of biz_community_itemview, in an adapter that
 * also takes the library's drag support. convert works in fixed passes over one row. It resets the
 * optional views, then fills tvUserContent from commentType and lets statusType overwrite it. It
 * then picks where the name and date come from, loads the avatar, and finally chooses one preview.
 * That preview comes from the shared resource, otherwise from the publish type, otherwise from the
 * message fields. Because later passes overwrite earlier ones, reordering them changes which text
 * a row shows.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * The data list is handed to BaseQuickAdapter. Implementing DraggableModule lets that base class
 * attach its drag module to this adapter.
 */
class SelfFeedAdapter(data: MutableList<ColleagueComment>) :
  BaseQuickAdapter<ColleagueComment, BaseViewHolder>(R.layout.biz_community_itemview, data),
  DraggableModule {

  /**
   * BaseQuickAdapter calls this for every row it binds. Each view is looked up again with
   * findViewById on holder.itemView rather than kept in a field.
   */
  override fun convert(holder: BaseViewHolder, item: ColleagueComment) {
    // Rows are recycled, so all optional views are hidden first, and the like or packet icon of
    // tvUserContent is cleared. Each branch below makes visible only the views it uses.
    holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.GONE
    holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent).visibility =
        View.GONE
    holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility = View.GONE
    holder.itemView.findViewById<AppCompatImageView>(R.id.ivBottomIcon).visibility = View.GONE
    holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent)
        .setCompoundDrawables(null, null, null, null)

    // A null commentType, or any value besides the three below, leaves tvUserContent's text and
    // maxLines as the earlier steps left them.
    if (item.commentType != null) {
      when (item.commentType) {
        "COMMENT" -> {
          // Only COMMENT rows are limited to three lines. AGREE and REWARD rows show only an icon,
          // with the text cleared by paintUserContent.
          holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent).maxLines = 3
          holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent).text =
              item.content
        }
        "AGREE" -> paintUserContent(
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent),
            R.drawable.dis_work_circle_like_normal
        )
        "REWARD" -> paintUserContent(
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent),
            R.drawable.small_packet
        )
      }
    }

    // 2: verification passed, 3: verification failed with a violation reason
    when (item.statusType) {
      // This runs after the commentType pass, so a status of 2 replaces any comment text or
      // icon-only row. Setting maxLines to 99 lifts the three-line limit a COMMENT row may have
      // set.
      2 -> {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent).maxLines = 99
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent).text =
            ResUtils.getString(R.string.biz_community_verify_pass)
      }
      3 -> {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent).maxLines = 99
        val sensitiveText =
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent)
        // A violationType other than 1 to 4, null included, leaves this empty, so only the
        // violation detail, if any, is shown.
        var sensitiveContent = ""
        when (item.violationType) {
          1 -> {
            sensitiveContent =
                ResUtils.getString(R.string.biz_community_verify_failed) + "。 " +
                    ResUtils.getString(R.string.biz_community_content_is_not_compliant)
          }
          2 -> {
            sensitiveContent =
                ResUtils.getString(R.string.biz_community_verify_failed) + "。 " +
                    ResUtils.getString(R.string.biz_community_text_is_not_compliant)
          }
          3 -> {
            sensitiveContent =
                ResUtils.getString(R.string.biz_community_verify_failed) + "。 " +
                    ResUtils.getString(R.string.biz_community_image_is_not_compliant)
          }
          4 -> {
            sensitiveContent =
                ResUtils.getString(R.string.biz_community_verify_failed) + "。 " +
                    ResUtils.getString(R.string.biz_community_content_sensitive)
          }
        }
        // Example: violationType 2 with violationContent "abc" gives the verify-failed string,
        // then "。 ", then the text-not-compliant string, then " (abc )".
        val buffer = StringBuffer(sensitiveContent)
        // A null or empty violationContent adds nothing, so no empty parentheses appear.
        item.violationContent?.let {
          if (it.isNotEmpty()) {
            buffer.append(" ($it )")
          }
        }
        sensitiveText.text = buffer
      }
    }

    // These two blocks can both run. When statusType is also set, the second block overwrites the
    // name and date written here.
    item.nickName?.let {
      holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserName).text = item.nickName
      holder.itemView.findViewById<AppCompatTextView>(R.id.tvDateTime).text =
          item.dateString
    }
    // lastModifyTime is formatted as month-day hour:minute, with no year shown.
    item.statusType?.let {
      holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserName).text =
          item.userName
      holder.itemView.findViewById<AppCompatTextView>(R.id.tvDateTime).text =
          DateUtils.transferLongToDate("MM-dd HH:mm", item.lastModifyTime)
    }

    // Every row loads its avatar into a circle, with ic_avatar_default passed as the fallback
    // image.
    ImageLoaderUtils.loadImageCircle(
        context,
        holder.itemView.findViewById(R.id.ivUserImage),
        item.faceUrl, R.drawable.ic_avatar_default
    )
    // A shared resource takes precedence over the publish type and message fields. None of the
    // branches below show tvMessageContent, which stays hidden from the reset.
    if (item.imColleagueShare != null) {
      when (item.imColleagueShare?.resourceType) {
        "STUDY_BILL", "QTK_ALBUM", "QTK_TRACK" -> {
          // These three resource types load the share's imageUrl with no fallback image passed.
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          ImageLoaderUtils.loadImage(
              context, holder.itemView.findViewById(R.id.ivContentPic),
              item.imColleagueShare?.imageUrl
          )
        }
        "live_mobile" -> {
          // Live shares add the play button and pass the live logo as the fallback image.
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility =
              View.VISIBLE
          ImageLoaderUtils.loadImage(
              context, holder.itemView.findViewById(R.id.ivContentPic),
              item.imColleagueShare?.imageUrl,
              R.mipmap.biz_community_ic_live_logo
          )
        }
        "KM" -> {
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          // KM, QA and els shares ignore imageUrl and always show a fixed local icon.
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
              .setImageResource(R.mipmap.biz_community_ic_data_logo)
        }
        "QA" -> {
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
              .setImageResource(R.mipmap.biz_community_ic_qa_logo)
        }
        "els" -> {
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
              .setImageResource(R.mipmap.biz_community_ic_course_logo)
        }
        "MICRO_VIDEO" -> {
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility =
              View.VISIBLE
          // Both video resource types show the same preview drawable with the play button,
          // whatever imageUrl holds.
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
              .setImageResource(R.drawable.ic_endless_circle_preview)
        }
        "SVM_VIDEO_COURSE" -> {
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility =
              View.VISIBLE
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
              .setImageResource(R.drawable.ic_endless_circle_preview)
        }
        else -> {
          // Any other resource type, null included, loads imageUrl with the link logo passed as
          // the fallback image.
          holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
          ImageLoaderUtils.loadImage(
              context, holder.itemView.findViewById(R.id.ivContentPic),
              item.imColleagueShare?.imageUrl,
              R.mipmap.biz_community_ic_url_logo
          )
        }
      }
    } else when (item.colleagueMessagePublishType) {
      "MICRO_VIDEO" -> {
        // Only reached without a shared resource. Micro-video posts show their first picture with
        // the play button.
        holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton).visibility =
            View.VISIBLE
        // A null or empty pictures list passes null to the loader.
        ImageLoaderUtils.loadImage(
            context,
            holder.itemView.findViewById(R.id.ivContentPic), item.pictures?.getOrNull(0)
        )
      }
      "AUDIO_COURSE" -> {
        holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
        // Audio courses show the bottom icon instead of the play button.
        holder.itemView.findViewById<AppCompatImageView>(R.id.ivBottomIcon).visibility =
            View.VISIBLE
        ImageLoaderUtils.loadImage(
            context,
            holder.itemView.findViewById<ImageView>(R.id.ivContentPic), item.pictures?.getOrNull(0)
        )
      }
      else -> {
        when {
          // Without a statusId, the message fields drive the preview. A non-null messagePic wins,
          // and otherwise messageContent is shown as text.
          item.statusId == null -> {
            if (item.messagePic != null) {
              holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility =
                  View.VISIBLE
              ImageLoaderUtils.loadImage(
                  context, holder.itemView.findViewById<ImageView>(R.id.ivContentPic),
                  item.messagePic
              )
            } else {
              holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent).visibility =
                  View.VISIBLE
              holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent).text =
                  item.messageContent
            }
          }
          // With a statusId, the first picture is shown if the list has one, otherwise the
          // message text.
          !item.pictures.isNullOrEmpty() -> {
            // The branch condition guarantees the list has at least one element, so index 0 exists
            // here.
            holder.itemView.findViewById<ImageView>(R.id.ivContentPic).visibility = View.VISIBLE
            ImageLoaderUtils.loadImage(
                context, holder.itemView.findViewById<ImageView>(R.id.ivContentPic),
                item.pictures?.get(0)
            )
          }
          else -> {
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent).visibility =
                View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent).text =
                item.messageContent
          }
        }
      }
    }
  }

  /**
   * Used for AGREE and REWARD rows. The text is cleared so only the left icon, resolved from
   * drawableID, is seen, unless a later statusType pass writes text again.
   */
  private fun paintUserContent(textView: AppCompatTextView, drawableID: Int) {
    textView.text = null
    textView.setCompoundDrawableLeft(ResUtils.getDrawable(drawableID))
  }

}
