/*
 * Shows a task center as a list of module cards, each with a nested list of task rows. The outer
 * adapter binds one card per TaskModuleBean and uses the module's type string to pick the header
 * strip, title and icon. The same type decides which nested adapter renders the module's data
 * list, and each nested adapter casts its rows to the bean that type expects. Every row click goes
 * to one listener set through setOnTaskItemClickListener, which gets a routing key and the clicked
 * row object. notifyDataSetChangedWithNewDiffData updates the cards through a DiffUtil diff keyed
 * on module type, while row status labels and gray or red colors come from status codes or from
 * comparing the current time with start and end times.
 */
package com.galmetra.biz.task.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_task_task_item_image_text_layout.view.*
import kotlinx.android.synthetic.main.biz_task_task_item_layout_1.view.*
import kotlinx.android.synthetic.main.biz_task_task_module_item_layout.view.*

class TaskModuleAdapter : BaseQuickAdapter<TaskModuleBean, BaseViewHolder>(R.layout.biz_task_task_module_item_layout) {

    // Shared by every nested list and given a routing key plus the clicked row. The key is the
    // module type, except in the combined module, where it is "study_map" or "issued_course".
    // While this is null, row clicks do nothing.
    private var onTaskItemClickListener: ((type: String, data: Any?) -> Unit)? = null

    init {
        // Registers the "more" view as a child-click target, so BaseQuickAdapter's item-child
        // click listener fires for it if one is set. Rows in the nested lists use their own item
        // click listeners instead.
        addChildClickViewIds(R.id.tvTaskModuleItemMore)
    }

    // One callback object is reused for every diff. notifyDataSetChangedWithNewDiffData loads both
    // lists into it just before each calculation, so the lists it holds only matter during that
    // call.
    private val diffUtilCallback = object : DiffUtil.Callback() {
        private var oldList: List<TaskModuleBean> = emptyList()
        private var newList: List<TaskModuleBean> = emptyList()

        fun setOldList(oldList: List<TaskModuleBean>) {
            this.oldList = oldList
        }

        fun setNewList(newList: List<TaskModuleBean>) {
            this.newList = newList
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        // Identity is the module type alone. Two modules with the same type in one list count as
        // the same item, and a module whose type changes is treated as a removal plus an
        // insertion.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition].type == newList[newItemPosition].type

        // Relies on TaskModuleBean's equals. A false result rebinds the card, and convert then
        // rebuilds its nested adapter from scratch.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]
    }

    // Replaces any earlier listener. The nested adapters read the field only when a row is
    // clicked, so a listener set after binding still gets clicks.
    fun setOnTaskItemClickListener(listener: (type: String, data: Any?) -> Unit) {
        this.onTaskItemClickListener = listener
    }

    // Runs on every bind of a module card and installs a fresh LinearLayoutManager and a new
    // nested adapter built from item.data. The nested list therefore never keeps rows from an
    // earlier bind.
    override fun convert(holder: BaseViewHolder, item: TaskModuleBean) {
        with(holder.itemView) {
            rvTaskModuleItemList.layoutManager = LinearLayoutManager(context)
            // Recycled card views keep their decorations, so the divider is added only when none
            // is present; otherwise dividers would stack with each rebind.
            if (rvTaskModuleItemList.itemDecorationCount == 0) {
                rvTaskModuleItemList.addItemDecoration(RecycleViewDivider())
            }
            // Each branch sets the same three header parts (gradient strip, title and left icon)
            // plus a nested adapter. mix_h5 and optional_course use the cover-image row adapter,
            // and the other types use the text row adapter.
            when (item.type) {
                "mix_h5" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_dark_blue)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_mix_h5)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_mix_h5_item))
                    rvTaskModuleItemList.adapter = TaskItemImageTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.let { it("mix_h5", getItem(position)) }
                        }
                    }
                }
                "survey" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_dark_yellor)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_surveys)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_survey_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.let { it("survey", getItem(position)) }
                        }
                    }
                }
                "optional_course" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_purple)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_optional_courses)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_optional_course_item))
                    rvTaskModuleItemList.adapter = TaskItemImageTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.let { it("optional_course", getItem(position)) }
                        }
                    }
                }
                "type_issued_course_study_map_combine" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_fuchsia)
                    tvTaskModuleItemIconAndName.text = "学习任务"
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_issued_course_study_map_combine))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            val data = getItem(position)
                            // Routing follows the row's class, not the module type. Study-map
                            // beans report "study_map" and study-plan beans report
                            // "issued_course", while rows of any other class produce no callback.
                            when (data) {
                                is OldTaskStudyMapBean -> {
                                    onTaskItemClickListener?.let { it("study_map", getItem(position)) }
                                }
                                is StudyPlansBean -> {
                                    onTaskItemClickListener?.let { it("issued_course", getItem(position)) }
                                }
                            }
                        }
                    }
                }
                "exam" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_blue)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_exam)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_exam_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.let { it("exam", getItem(position)) }
                        }
                    }
                }
                "evaluation" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_dark_blue)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_evaluations)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_evaluation_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.let { it("evaluation", getItem(position)) }
                        }
                    }
                }
            }
        }
    }


    // The current data must be stored as the old list before setDiffNewData replaces it; otherwise
    // the new list would be diffed against itself. The diff runs synchronously on the calling
    // thread, and the adapter keeps a mutable copy of newData rather than the caller's list.
    fun notifyDataSetChangedWithNewDiffData(newData: List<TaskModuleBean>) {
        diffUtilCallback.setOldList(data)
        diffUtilCallback.setNewList(newData)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        setDiffNewData(diffResult, newData.toMutableList())
    }

    /**
     * 任务中心中纯文本列表项的适配器
     */
    class TaskItemTextAdapter(data: MutableList<Any>?, private val type: String) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.biz_task_task_item_layout_1, data) {

        /**
         * The row layout follows the adapter's fixed type, not each item. For exam, survey and
         * evaluation, the item is cast to the expected bean, so a row of any other class throws
         * ClassCastException.
         */
        override fun convert(holder: BaseViewHolder, item: Any) {
            with(holder.itemView) {
                when (type) {
                    "type_issued_course_study_map_combine" -> {
                        when (item) {
                            is OldTaskStudyMapBean -> {
                                tvTaskItemType1Name.text = item.projectName
                                // Joins stage count, total hours and credits, putting a 20dp gap
                                // between each label and value pair.
                                tvTaskItemType1Desc.text = SpanUtils()
                                        .append(ResUtils.getString(R.string.biz_task_stages)).append(item.totalStage.toString())
                                        .appendSpace(SizeUtils.dp2px(20f))
                                        .append(ResUtils.getString(R.string.biz_task_total_hours)).append(item.totalCoursePeriod.toString())
                                        .appendSpace(SizeUtils.dp2px(20f))
                                        .append(ResUtils.getString(R.string.biz_task_credits)).append(item.totalCourseScore.toString())
                                        .create()
                                // complete is shown as a percentage, and the string form of the
                                // same value decides graying in setStudyMapTextColor.
                                tvTaskItemType1State.text = "${item.complete}%"
                                setStudyMapTextColor(item.complete.toString(), tvTaskItemType1Name,tvTaskItemType1State)
                            }
                            is StudyPlansBean -> {
                                tvTaskItemType1Name.text = item.planName
                                // Shows the date range, then finished/total counts for compulsory
                                // and elective courses, where finished is total minus unfinished.
                                // For example, 5 compulsory courses with 2 unfinished read 3/5.
                                tvTaskItemType1Desc.text = SpanUtils()
                                        .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd", date = item.startDate)).append("-")
                                        .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd", date = item.endDate))
                                        .appendSpace(SizeUtils.dp2px(20f))
                                        .append("${ResUtils.getString(R.string.biz_task_compulsory)}:").append("${item.totalMustCourses - item.unfinishedMustCourses}/${item.totalMustCourses}")
                                        .appendSpace(SizeUtils.dp2px(20f))
                                        .append("${ResUtils.getString(R.string.biz_task_elective)}:").append("${item.totalSelectiveCourses - item.unfinishedSelectiveCourses}/${item.totalSelectiveCourses}")
                                        .create()
                                // Plan rows get a fixed status label, and this branch applies no
                                // text color.
                                tvTaskItemType1State.text = "未完成"
                            }
                        }
                    }
                    "exam" -> {
                        item as OldTaskExamBean
                        tvTaskItemType1Name.text = item.examName
                        tvTaskItemType1Desc.text = SpanUtils()
                                .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd HH:mm", date = item.startTime))
                                .append(" - ")
                                .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd HH:mm", date = item.endTime))
                                .create()
                        // The status is turned into a string before matching, so examStatus is
                        // compared through its toString form whatever its type.
                        setExamTextAndColor(item.examStatus.toString(), tvTaskItemType1Name,tvTaskItemType1State)
                    }
                    "survey" -> {
                        item as OldTaskSurveyBean
                        tvTaskItemType1Name.text = item.surveyName
                        tvTaskItemType1Desc.text = SpanUtils()
                                .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd", date = item.startTime))
                                .append(" - ")
                                .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd", date = item.endTime))
                                .create()
                        // The clock is read at bind time, so the label changes only when the row
                        // is bound again.
                        setSurveyTextAndColor(System.currentTimeMillis(), item.startTime, item.endTime, item.joined,tvTaskItemType1Name,tvTaskItemType1State)
                    }
                    "evaluation" -> {
                        item as OldTaskEvaluationBean
                        tvTaskItemType1Name.text = item.projectName
                        // An endTime of 0 means the evaluation has no end, and the text then shows
                        // the long-term-effective string instead of a date.
                        tvTaskItemType1Desc.text = SpanUtils()
                                .append(DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd HH:mm", date = item.startTime))
                                .append(" - ")
                                .append(if (item.endTime != 0L) DateUtils.transferLongToDate(timeFormat = "yyyy.MM.dd HH:mm", date = item.endTime) else ResUtils.getString(R.string.biz_task_state_long_term_effective))
                                .create()
                        // The same zero end is passed on as Long.MAX_VALUE, so the row can never
                        // reach the ended state.
                        setEvaluationTextAndColor(System.currentTimeMillis(), item.startTime, if (item.endTime != 0L) item.endTime else Long.MAX_VALUE, item.progress,tvTaskItemType1Name,tvTaskItemType1State)
                    }
                }
            }
        }

        /**
         * 学业地图颜色
         */
        private fun setStudyMapTextColor(completeProgress: String, tvName: TextView, tvState: TextView) {
            // This is an exact string comparison, so only a progress whose string form is "100"
            // grays the row.
            val isGray = completeProgress == "100"
            setTextAndColor(isGray, tvName, tvState)
        }

        /**
         * 考试状态文字及颜色
         */
        private fun setExamTextAndColor(state: String, tvName: TextView, tvState: TextView) {
            // Matching ignores case, and each status accepts both an upper-case code and a
            // camel-case code. An unrecognised status gives an empty label and, because it is not
            // gray, the red color pair.
            tvState.text = when {
                "NOT_START".equals(state, true) || "notStart".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_not_started)
                "ONGOING".equals(state, true) || "enterExam".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_in_progress)
                "JUDGING".equals(state, true) || "judging".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_marking)
                "PASS".equals(state, true) || "pass".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_passed)
                "NO_PASS".equals(state, true) || "notPass".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_not_passed)
                "END".equals(state, true) || "noAttend".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_over)
                "unSubmit".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_not_handed_in)
                else -> ""

            }
            // Gray ignores case like the label above, for PASS, END, noAttend and JUDGING.
            val isGray = "PASS".equals(state, true) || "END".equals(state, true) || "noAttend".equals(state, true) || "JUDGING".equals(state, true)
            setTextAndColor(isGray, tvName, tvState)
        }

        /**
         * 问卷状态文字及颜色
         */
        private fun setSurveyTextAndColor(currentTime: Long, startTime: Long, endTime: Long, joined: Boolean, tvName: TextView, tvState: TextView) {
            val state: String
            when {
                // The window includes both ends, so at exactly startTime or endTime the survey
                // counts as open.
                currentTime in startTime..endTime -> {
                    // Once the survey has opened, joined always wins: complete is shown both
                    // inside the window and after it. Before the start, the row shows not started
                    // whatever joined is.
                    if (joined) {
                        state = "ACCOMPLISH"
                        tvState.text = ResUtils.getString(R.string.biz_task_state_complete)
                    } else {
                        state = "ENTER"
                        tvState.text = ResUtils.getString(R.string.biz_task_state_unfinished)
                    }
                }
                currentTime > endTime -> {
                    if (joined) {
                        state = "ACCOMPLISH"
                        tvState.text = ResUtils.getString(R.string.biz_task_state_complete)
                    } else {
                        state = "EXPIRE"
                        tvState.text = ResUtils.getString(R.string.biz_task_state_expired)
                    }
                }
                currentTime < startTime -> {
                    state = "NO_START"
                    tvState.text = ResUtils.getString(R.string.biz_task_state_not_started)
                }
                else -> {
                    state = ""
                }
            }
            // Only an open survey that is not yet joined keeps the red pair; complete, expired and
            // not-started rows are gray. For example, with start 1000 and end 2000, now 1500 and
            // not joined gives ENTER, the unfinished label and red, while now 2500 and not joined
            // gives EXPIRE and gray.
            val isGray = state != "ENTER"
            setTextAndColor(isGray, tvName, tvState)
        }

        /**
         * 评估状态文字及颜色
         */
        private fun setEvaluationTextAndColor(currentTime: Long, startTime: Long, endTime: Long, progress: Double, tvName: TextView, tvState: TextView) {
            // Order matters here. The not-started check comes first, so a row with progress 100
            // still shows not started before its start time; after that, progress of exactly 100.0
            // beats the time window. For example, inside the window, progress 40.0 gives GOING
            // (red) and 100.0 gives ACCOMPLISH (gray).
            val state: String = when {
                currentTime < startTime -> "NOTSTART"
                100.0 == progress -> "ACCOMPLISH"
                // Open-ended evaluations arrive with endTime set to Long.MAX_VALUE, so FINISHED
                // can only be reached once a real end time has passed.
                currentTime in startTime..endTime -> "GOING"
                currentTime > endTime -> "FINISHED"
                else -> ""
            }
            tvState.text = when {
                "ACCOMPLISH".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_complete)
                "NOTSTART".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_not_started)
                "GOING".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_in_progress)
                "FINISHED".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_over)
                else -> ""
            }
            val isGray = "FINISHED".equals(state, true) || "ACCOMPLISH".equals(state, true)
            setTextAndColor(isGray, tvName, tvState)
        }

        /**
         * This is where row colors are applied. Gray rows use gray_9 for both texts, and active
         * rows use gray_3 for the name and red_remind for the status.
         */
        private fun setTextAndColor(isGray: Boolean, tvName: TextView, tvState: TextView) {
            if (isGray) {
                tvName.setTextColor(ResUtils.getColor(R.color.gray_9))
                tvState.setTextColor(ResUtils.getColor(R.color.gray_9))
            } else {
                tvName.setTextColor(ResUtils.getColor(R.color.gray_3))
                tvState.setTextColor(ResUtils.getColor(R.color.red_remind))
            }
        }
    }


    /**
     * 任务中心中带封面图列表项的适配器
     */
    class TaskItemImageTextAdapter(data: MutableList<Any>?, private val type: String) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.biz_task_task_item_image_text_layout, data) {

        /**
         * Computed the first time setMixH5StatusTagView needs it, then reused by this adapter
         * instance.
         */
        private val mixH5StatusViewMargin by lazy { SizeUtils.dp2px(6f) }

        /**
         * As in the text adapter, the branch is fixed by type and each item is cast to that
         * branch's bean, so a mismatched row throws ClassCastException.
         */
        override fun convert(holder: BaseViewHolder, item: Any) {
            with(holder.itemView) {
                when (type) {
                    "optional_course" -> {
                        item as OldTaskCourseBean
                        tvTaskItemType2Name.text = item.courseName
                        tvTaskItemType2Desc.text = SpanUtils()
                                .apply {
                                    // ObjectUtils.isNotEmpty treats both null and empty as empty.
                                    // Any recorded score time therefore makes the progress line
                                    // read complete and skips the step details.
                                    if (ObjectUtils.isNotEmpty(item.getScoreTime)) {
                                        append(ResUtils.getString(R.string.biz_task_course_current_progress, ResUtils.getString(R.string.biz_task_state_complete)))
                                    } else {
                                        append(ResUtils.getString(R.string.biz_task_course_current_progress, getCourseStepDesc(item.currentStep)))
                                        // In SpanUtils, a style call applies to the most recent
                                        // append, so only the percent text gets the red
                                        // foreground, not the step name.
                                        append(getCourseStudyDesc(item.currentStep, item.currentStepRate))
                                                .setForegroundColor(Color.parseColor("#FF504A"))
                                    }
                                }
                                .append("\n")
                                .append(ResUtils.getString(R.string.biz_task_course_criteria, getCourseStepDesc(item.finishCondition)))
                                .create()
                        ImageLoaderUtils.loadImage(context = context, imageView = ivTaskItemType2Pic, url = item.couserImage, placeholder = R.drawable.biz_task_img_course_default, radius = 6)
                        // A null or empty terminal leaves the tip's visibility as it was.
                        // Otherwise, the tip is hidden only when the terminal string contains
                        // "ANDROID".
                        if (!item.terminal.isNullOrEmpty()) {
                            if (item.terminal!!.contains("ANDROID")) {
                                tvTaskCourseTip.visibility = View.GONE
                            } else {
                                tvTaskCourseTip.visibility = View.VISIBLE
                            }
                        }

                        tvTaskItemType2Type.setCourseStudyTypeTagView(item.courseStudyType)
                        // Each branch sets its own cover width as a fraction of the constraint
                        // width: 0.45 here and 0.38 for mix_h5.
                        cvRelative.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            matchConstraintPercentWidth = 0.45f
                        }
                    }
                    "mix_h5" -> {
                        item as MixH5ProjectBean
                        tvTaskItemType2Name.text = item.projectName
                        tvTaskItemType2Desc.text = SpanUtils().apply {
                            // Only the exact value "joined" gets the joined icon and label; any
                            // other value, including null, is shown as managed.
                            when (item.type) {
                                "joined" -> {
                                    appendImage(R.drawable.biz_task_ic_mix_h5_joined)
                                    append(" ${ResUtils.getString(R.string.biz_task_mix_h5_joined)}")
                                }
                                else -> {
                                    appendImage(R.drawable.biz_task_ic_mix_h5_manage)
                                    append(" ${ResUtils.getString(R.string.biz_task_mix_h5_manage)}")
                                }
                            }
                        }.create()
                        ImageLoaderUtils.loadImage(context = context, imageView = ivTaskItemType2Pic, url = item.coverUrl, placeholder = R.drawable.biz_task_img_course_default, radius = 6)
                        tvTaskItemType2Type.setMixH5StatusTagView(item.status)
                        // Mix rows never show the terminal tip.
                        tvTaskCourseTip.visibility = View.GONE
                        cvRelative.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            matchConstraintPercentWidth = 0.38f
                        }
                    }
                }
            }

        }

        /**
         * 当前进度描述
         */
        private fun getCourseStepDesc(courseStep: String?): String {
            // Unknown, null or empty step codes map to an empty string, so the formatted line
            // still renders, just with a blank step name.
            return if (!courseStep.isNullOrEmpty()) {
                when (courseStep) {
                    "COURSE_PRETEST" -> ResUtils.getString(R.string.biz_task_course_pretest)
                    "COURSE_COURSE_STUDY" -> ResUtils.getString(R.string.biz_task_course_studying)
                    "COURSE_EVALUATE" -> ResUtils.getString(R.string.biz_task_course_evaluation)
                    "COURSE_EXAM" -> ResUtils.getString(R.string.biz_task_course_posttest)
                    else -> ""
                }
            } else ""
        }

        /**
         * 学习进度描述
         */
        private fun getCourseStudyDesc(courseStep: String?, currentStepRate: String?): String {
            // The percent is added only during the course-study step, and the rate is truncated
            // rather than rounded: "45.8" becomes " 45%", "60" becomes " 60%" and null becomes "
            // 0%". A non-numeric rate throws NumberFormatException. The leading space keeps the
            // percent apart from the step name.
            return if ("COURSE_COURSE_STUDY" == courseStep) {
                if (currentStepRate != null) {
                    " ${when {
                        currentStepRate.contains(".") -> {
                            currentStepRate.toFloat().toInt()
                        }
                        else -> {
                            currentStepRate.toInt()
                        }
                    }}%"
                } else " 0%"
            } else ""
        }

        /**
         * Always shows the tag with white text and zero margins, unlike the 6dp inset the mix
         * status tag uses. The label and background then follow the study type, and unknown or
         * null types fall back to the self label on the blue tag.
         */
        private fun TextView.setCourseStudyTypeTagView(courseStudyType: String?) {
            visibility = View.VISIBLE
            setTextColor(ResUtils.getColor(R.color.white))
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                setMargins(0, 0, 0, 0)
            }
            when (courseStudyType) {
                "MUST" -> {
                    setText(R.string.biz_task_compulsory)
                    setBackgroundResource(R.drawable.biz_task_bg_red_tag)
                }
                "SELF" -> {
                    setText(R.string.biz_task_optional)
                    setBackgroundResource(R.drawable.biz_task_bg_blue_tag)
                }
                "SELECTIVE" -> {
                    setText(R.string.biz_task_elective)
                    setBackgroundResource(R.drawable.biz_task_bg_green_tag)
                }
                else -> {
                    setText(R.string.biz_task_self)
                    setBackgroundResource(R.drawable.biz_task_bg_blue_tag)
                }
            }
        }

        /**
         * Starts from white text and a 6dp margin on every side. CLOSED then overrides the text
         * color with gray_9, so the white must be set first or it would win. NO_START and WAIT
         * share the not-started label, and any other status hides the tag.
         */
        private fun TextView.setMixH5StatusTagView(mixH5Status: String?) {
            visibility = View.VISIBLE
            setTextColor(ResUtils.getColor(R.color.white))
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                setMargins(mixH5StatusViewMargin, mixH5StatusViewMargin, mixH5StatusViewMargin, mixH5StatusViewMargin)
            }
            when (mixH5Status) {
                "LIVING" -> {
                    setText(R.string.biz_task_state_in_progress)
                    setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                "NO_START" -> {
                    setText(R.string.biz_task_state_not_started)
                    setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                "WAIT" -> {
                    setText(R.string.biz_task_state_not_started)
                    setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                "CLOSED" -> {
                    setText(R.string.biz_task_state_closed)
                    setTextColor(ResUtils.getColor(R.color.gray_9))
                    setBackgroundResource(R.drawable.biz_task_bg_gray_status_tag)
                }
                "FINISH" -> {
                    setText(R.string.biz_task_state_over)
                    setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }
    }

}
