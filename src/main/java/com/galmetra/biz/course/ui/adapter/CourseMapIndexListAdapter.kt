/*
 * Binds one learning-map project per row, showing a percent progress ring, the name, the stage
 * count, period, score, certificate and the current stage deadline. The completion value is first
 * rounded to a whole percent. That number drives the ring and the label, and it decides whether
 * the stage details show placeholders or the current stage name and deadline. A forced deadline is
 * partly colored red. Null period, score and certificate fields fall back to defaults instead of
 * leaving text from a recycled row.
 */
package com.galmetra.biz.course.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.utils.BizCourseCircleProgressBar
import com.galmetra.lib.base.utils.ResUtils
import java.text.DecimalFormat

/**
 * 学习地图首页列表Adapter
 */
class CourseMapIndexListAdapter(
        data: MutableList<CourseMapIndexBean>,
) :
        BaseQuickAdapter<CourseMapIndexBean, BaseViewHolder>(R.layout.biz_course_map_index_list_item, data) {
    override fun convert(holder: BaseViewHolder, item: CourseMapIndexBean) {
        item.apply {
            val itemView = holder.itemView
            // 标签 停用显示
            val status = item.projectStatus
            // When projectStatus is null, the tag's visibility and text are left as they were on
            // this view.
            if (status != null) {
                itemView.findViewById<TextView>(R.id.tvBizCourseMapIndexListItemTag).isVisible = "FORBIDDEN" == status
                itemView.findViewById<TextView>(R.id.tvBizCourseMapIndexListItemTag).text = "停用"
            }
            val complete = item.complete
            //  格式化数据
            val s = (if (complete != null) complete.toDouble() else 0.0)
            // Pattern "0" formats with no decimals and uses DecimalFormat's default HALF_EVEN
            // rounding. For example, 42.5 becomes "42", 43.5 becomes "44" and 99.6 becomes "100".
            val decimalFormat = DecimalFormat("0")
            val bf = decimalFormat.format(s)
            // The rounded string is parsed back to an Int. This one value feeds the ring, the
            // label and the completion check below.
            val progress = bf.toInt()

            itemView.findViewById<BizCourseCircleProgressBar>(R.id.map_index_list_item_progress_bar).setProgress(progress)
            // The label shows the rounded value, so 67.4 becomes "67%".
            itemView.findViewById<TextView>(R.id.map_index_list_item_progress_value).text = "$progress%"
            itemView.findViewById<TextView>(R.id.map_index_list_item_title).text = item.projectName
            itemView.findViewById<TextView>(R.id.map_index_list_item_stage).text = ResUtils.getString(R.string.biz_course_map_learn_stage, item.totalStage)
            // A null period, and likewise a null score below, falls back to the text "0.0" in the
            // same format resource.
            if (item.totalCoursePeriod != null) {
                itemView.findViewById<TextView>(R.id.map_index_list_item_time).text =
                        ResUtils.getString(R.string.biz_course_map_learn_period, item.totalCoursePeriod)
            } else itemView.findViewById<TextView>(R.id.map_index_list_item_time).text = ResUtils.getString(R.string.biz_course_map_learn_period, "0.0")
            if (item.totalCourseScore != null) {
                itemView.findViewById<TextView>(R.id.map_index_list_item_score).text = ResUtils.getString(R.string.biz_course_map_learn_score, item.totalCourseScore)
            } else itemView.findViewById<TextView>(R.id.map_index_list_item_score).text = ResUtils.getString(R.string.biz_course_map_learn_score, "0.0")
            // A missing certificate name shows the shared empty-value string instead.
            if (item.certName != null) {
                itemView.findViewById<TextView>(R.id.map_index_list_item_cert_name).text = ResUtils.getString(R.string.biz_course_map_learn_cert, item.certName)
            } else itemView.findViewById<TextView>(R.id.map_index_list_item_cert_name).text = ResUtils.getString(R.string.biz_course_map_learn_cert, ResUtils.getString(R.string.biz_course_els_teacher_null))

            //进入课程完成时间
            if (progress >= 100) {
                // A rounded progress of 100 or more counts as complete, so the stage name and
                // deadline show "--". For example, 99.6 rounds to 100 and takes this branch.
                itemView.findViewById<TextView>(R.id.map_index_list_item_stage_name).text = ResUtils.getString(R.string.biz_course_map_stage, "--")
                itemView.findViewById<TextView>(R.id.map_index_list_item_stage_deadline).text = ResUtils.getString(R.string.biz_course_map_stage_deadline_completed, "--")
            } else {
                itemView.findViewById<TextView>(R.id.map_index_list_item_stage_name).text = ResUtils.getString(R.string.biz_course_map_stage, item.currentStageName)

                // currentIsForceTime, like currentStageDeadline, is read from the item through
                // apply.
                if (currentIsForceTime) {
                    // 高亮部分文字展示完成时间
                    val string = SpannableString(ResUtils.getString(R.string.biz_course_map_stage_deadline_force, currentStageDeadline))
                    // Colors the three characters in the range [length-4, length-1), which are the
                    // three before the last one. The formatted text must be at least four
                    // characters long, otherwise the start index is negative.
                    string.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.biz_course_red_color)), string.length - 4, string.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    itemView.findViewById<TextView>(R.id.map_index_list_item_stage_deadline).text = string
                } else {
                    // A deadline that is not forced uses a separate format resource with no
                    // highlight.
                    itemView.findViewById<TextView>(R.id.map_index_list_item_stage_deadline).text = ResUtils.getString(R.string.biz_course_map_stage_deadline, currentStageDeadline)

                }
            }
        }
    }
}
