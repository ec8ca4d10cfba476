/*
 * Binds a sectioned grid of avatar frames: header rows show a section title, and item rows show a
 * frame's name and image. The row whose frame id equals the id of frameItemDefaultSelected is
 * marked selected, and frames that are not clickable are drawn at 0.4 alpha. Assigning a new
 * selection rebinds every row.
 */
package com.galmetra.android.defaults.me.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.me.adapter.entity.MySection
import com.galmetra.android.defaults.me.api.bean.FaceFrameItem
import com.galmetra.lib.base.glide.ImageLoaderUtils

/**
 * The frame chooser's grid: section titles and frames. The selected frame (matched by id) is
 * highlighted; frames that cannot be worn are dimmed. Setting the selection redraws the list.
 */
class MeDetailFaceChooseTypeMultipleItemAdaptor(data: ArrayList<MySection>) :
    BaseSectionQuickAdapter<MySection, BaseViewHolder>(
        R.layout.me_detail_face_choose_type_section_header,
        R.layout.me_detail_face_choose_type_item,
        data
    ) {

    /**
     * With null, each frame's non-null id is compared with null, so no row is selected.
     */
    var frameItemDefaultSelected: FaceFrameItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convertHeader(helper: BaseViewHolder, item: MySection) {
        // Header rows must carry a String in obj and item rows a FaceFrameItem; any other type
        // throws ClassCastException when bound.
        helper.getView<TextView>(R.id.tvMeDetailFaceChooseTypeSectionTitle).text = item.obj as String
    }

    override fun convert(holder: BaseViewHolder, item: MySection) {
        val frame = item.obj as FaceFrameItem
        holder.getView<TextView>(R.id.tvMeDetailFaceChooseTypeItemName).text = frame.name
        ImageLoaderUtils.loadImage(context, holder.getView<ImageView>(R.id.ivMeDetailFaceChooseTypeItemFrame), frame.url)
        holder.itemView.isSelected = frame.id == frameItemDefaultSelected?.id
        holder.itemView.alpha = if (frame.isClickable) 1f else 0.4f
    }
}
