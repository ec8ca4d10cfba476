/*
 * Binds second-level category cells by reusing the first-level item layout. Each text view is
 * forced to a fixed 90 by 32 dp size, and its highlight is copied straight from the item's
 * isSelected flag.
 */
package com.galmetra.biz.course.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.ElsCategoryBean
import com.galmetra.lib.base.utils.ResUtils

/**
 * 课程中心二级分类
 */
class CourseCenterSecondCategoryAdapter(
        data: MutableList<ElsCategoryBean>?,
) :
        BaseQuickAdapter<ElsCategoryBean, BaseViewHolder>(R.layout.biz_course_center_first_category_item, data) {
    override fun convert(holder: BaseViewHolder, item: ElsCategoryBean) {
        val itemView = holder.itemView
        // New params are set on every bind. The dimension values are truncated to whole pixels by
        // toInt.
        itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).layoutParams = LinearLayout.LayoutParams(ResUtils.getDimension(R.dimen.mc_dp_90).toInt(), ResUtils.getDimension(R.dimen.mc_dp_32).toInt())
        itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).text = item.categoryName

        // Both the text and its parent follow isSelected, so selected and unselected states are
        // both written on recycled views.
        itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).isSelected = item.isSelected
        itemView.findViewById<LinearLayout>(R.id.llCourseCenterFirstCategoryParent).isSelected = item.isSelected
    }
}
