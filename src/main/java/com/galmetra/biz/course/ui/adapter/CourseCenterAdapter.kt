/*
 * Binds each course-center course to one row, showing its title, a period-and-score line, a cover
 * image, a status tag and a platform tip. BaseQuickAdapter calls convert for each bound row. Every
 * view is set on each call, so a recycled holder keeps no values from its previous item.
 */
package com.galmetra.biz.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * 课程中心页面的RecyclerView的Adapter
 */
class CourseCenterAdapter(
        data: MutableList<CourseListBean.CourseListDetail>,
) :
        BaseQuickAdapter<CourseListBean.CourseListDetail, BaseViewHolder>(R.layout.biz_course_center_course_list_detail_item, data) {
    override fun convert(holder: BaseViewHolder, item: CourseListBean.CourseListDetail) {
        val itemView = holder.itemView

        itemView.findViewById<TextView>(R.id.tvCourseCenterListItemName).text = item.courseTitle
        // Period and score are converted to strings and filled into the same format resource that
        // the home list uses.
        itemView.findViewById<TextView>(R.id.tvCourseCenterListItemDesc).text = ResUtils.getString(R.string.biz_course_index_list_des, item.coursePeriod.toString(), item.score.toString())
        ImageLoaderUtils.loadImage(itemView.context, itemView.findViewById<ImageView>(R.id.ivCourseCenterListItemPic), item.coverImgUrl, R.drawable.biz_course_list_img_default, 6)

        // The tag is shown only for these three status strings. Any other value, null included,
        // hides it.
        itemView.findViewById<TextView>(R.id.tvCourseCenterListItemType).isVisible = when (item.courseStatus) {
            "IN_PROGESS",
            "FINISHED",
            "SELECTED" -> {
                true
            }
            else -> {
                false
            }
        }
        // This is a case-sensitive substring test. A terminal such as "PC,ANDROID" hides the tip,
        // while "PC", an empty value or null shows it.
        if (!item.terminal.isNullOrEmpty() && item.terminal!!.contains("ANDROID")) {
            itemView.findViewById<TextView>(R.id.tvCourseCenterListItemPCTips).isVisible = false
        } else {
            itemView.findViewById<TextView>(R.id.tvCourseCenterListItemPCTips).isVisible = true
        }
    }
}
