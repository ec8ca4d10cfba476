/*
 * Binds each course of a study plan to a row of biz_task_issued_courses_item. Each row gets a
 * rounded cover (radius 6), the name, a compulsory or elective label and a progress label taken
 * from completeStatus.
 */
package com.galmetra.biz.task.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * The courses of a study plan: cover, name, compulsory or elective, and how far the user is.
 */
class TaskIssuedCoursesAdapter(data: ArrayList<IssuedCoursesBean>) :
    BaseQuickAdapter<IssuedCoursesBean, BaseViewHolder>(R.layout.biz_task_issued_courses_item, data) {

    override fun convert(holder: BaseViewHolder, item: IssuedCoursesBean) {
        ImageLoaderUtils.loadImage(context = context, imageView = holder.getView(R.id.ivTaskIssuedCourseItemPic),
            url = item.couserImage, placeholder = R.drawable.biz_task_img_course_default, radius = 6)
        holder.setText(R.id.tvTaskIssuedCourseItemName, item.courseName)
        // Only MUST reads as compulsory; SELECTIVE, null or any other value reads as elective.
        holder.setText(R.id.tvTaskIssuedCourseItemType, ResUtils.getString(
            if (item.courseStudyType == "MUST") R.string.biz_task_compulsory else R.string.biz_task_elective))
        // A null or unknown status sets an empty label, so a recycled row does not keep the
        // previous course's state.
        holder.setText(R.id.tvTaskIssuedCourseItemState, when (item.completeStatus) {
            "NOT_STUDY" -> ResUtils.getString(R.string.biz_task_state_not_studied)
            "STUDYING" -> ResUtils.getString(R.string.biz_task_state_in_progress)
            "COMPLETED" -> ResUtils.getString(R.string.biz_task_state_complete)
            else -> ""
        })
    }
}
