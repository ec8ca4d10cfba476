/*
 * Renders first-level category cells in a layout chosen by list length. With up to nine items
 * every cell shows its plain name. With ten or more, index 7 can become a "更多" entry with an
 * expand icon, and the last item gets a collapse icon. The caller sets isMoreVisible to switch
 * index 7 between the folded label and the real name. The highlight comes from each item's
 * isSelected flag, but a cell reading "更多" is never highlighted.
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
 * 课程中心一级分类
 *
 * @param data   分类列表
 * @param checkPosition 高亮的位置
 * @param isMoreVisible 更多菜单的按钮是否可见
 */
class CourseCenterFirstCategoryAdapter(
    data: MutableList<ElsCategoryBean>,
    var checkPosition: Int = -1,
    var isMoreVisible: Boolean = true
) :
    BaseQuickAdapter<ElsCategoryBean, BaseViewHolder>(
        R.layout.biz_course_center_first_category_item,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: ElsCategoryBean) {
        val itemView = holder.itemView
        // The test data.size - 1 < 9 means fewer than ten items. A list of 9 items takes this
        // branch, and a list of 10 takes the folding branch.
        if (data.size - 1 < 9) {
            itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).text =
                item.categoryName
        } else {
            // The position comes from looking the item up in data, not from the holder.
            val itemPosition: Int = getItemPosition(item)
            when {
                // When isMoreVisible is true, the eighth cell shows "更多" and an expand icon
                // instead of its own name. When it is false, the cell shows the real name and no
                // icon.
                itemPosition == 7 -> {
                    itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).apply {
                        text =
                            if (isMoreVisible) {
                                "更多"
                            } else {
                                item.categoryName
                            }
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            if (isMoreVisible) ResUtils.getDrawable(R.drawable.biz_course_ic_button_expand) else null,
                            null
                        )
                    }
                }
                // The last item gets the collapse icon. With exactly ten items that is index 9, so
                // it never clashes with index 7 in this branch.
                itemPosition == data.size - 1 -> {
                    itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).apply {
                        text = item.categoryName
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ResUtils.getDrawable(R.drawable.biz_course_ic_button_collapsed),
                            null
                        )
                    }
                }
                else -> {
                    // Icons are cleared here because a recycled view may still carry the expand or
                    // collapse icon from another position.
                    itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).apply {
                        text = item.categoryName
                        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                }
            }
        }
        // The shown text is compared with "更多", so the folded cell stays unhighlighted even when
        // the item at index 7 is selected.
        if (item.isSelected) {
            itemView.findViewById<LinearLayout>(R.id.llCourseCenterFirstCategoryParent).isSelected =
                itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).text != "更多"
            itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).isSelected =
                itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).text != "更多"
        } else {
            // Both the parent and the text are reset, so a recycled view does not keep an old
            // highlight.
            itemView.findViewById<LinearLayout>(R.id.llCourseCenterFirstCategoryParent).isSelected =
                false
            itemView.findViewById<TextView>(R.id.tvCourseCenterFirstCategory).isSelected =
                false
        }

    }
}
