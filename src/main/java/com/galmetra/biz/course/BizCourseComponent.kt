/*
 * Routes calls, selected by action name, to one of four jobs: opening course screens, queuing the
 * study-log background job, saving a study log, or returning PreventCheatIntervalUtil. onCall
 * picks a helper from cc.actionName. Each helper reads at most one unkeyed parameter from the call
 * and reports success with CC.sendCCResult under the same callId. Unknown action names get an
 * unsupported-action error.
 */
package com.galmetra.biz.course

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.orhanobut.logger.Logger
import com.galmetra.biz.course.service.CourseStudyLogJobService
import com.galmetra.biz.course.ui.CourseCenterActivity
import com.galmetra.biz.course.ui.CourseIndexActivity
import com.galmetra.biz.course.ui.MyCourseActivity
import com.galmetra.biz.course.utils.PreventCheatIntervalUtil
import com.galmetra.lib.base.dao.AppRemoteDatabase
import com.galmetra.lib.base.dao.CourseStudyLogBean
import com.galmetra.lib.base.utils.CCUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BizCourseComponent : IComponent {

    /**
     * Callers address this component by this name together with one of the action strings matched
     * in onCall.
     */
    override fun getName() = "name_course"

    /**
     * Every branch returns false, and the helpers send the results themselves, except where a
     * helper's guard returns early.
     */
    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "action_course_intent_index_activity" -> {
                intent2IndexActivity(cc, context)
                return false
            }
            "action_new_course_intent_index_activity" -> {
                intent2CourseCenterActivity(cc, context)
                return false
            }
            "action_course_start_course_study_log_job_service" -> {
                startCourseStudyLogJobService(cc, context)
                return false
            }
            "action_course_prevent_cheat_interval_util" -> {
                // The result carries the PreventCheatIntervalUtil object itself, so the caller
                // receives that object rather than a computed value.
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(PreventCheatIntervalUtil))
                return false
            }
            "action_course_save_study_log" -> {
                saveStudyLog(cc)
                return false
            }
            "action_course_intent_my_course_activity" -> {
                intent2MyCourseActivity(cc, context)
                return false
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        return false
    }

    private fun intent2CourseCenterActivity(cc: CC, context: Context) {
        // When this check returns true, the method returns before building the intent and sends no
        // result for this callId; the same guard opens each launch helper.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val target = Intent(context, CourseCenterActivity::class.java)
        // The parameter is optional: when it is null, the extra is simply left off the intent.
        val subSelectionKey = cc.getParamItemWithNoKey<String?>()
        subSelectionKey?.let { str -> target.putExtra("sub_selection_Key", str) }
        context.startActivity(target)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun saveStudyLog(cc: CC) {
        // Parsing and inserting run on a coroutine, but success is sent as soon as it is launched,
        // so the caller's result neither waits for nor reports the insert.
        GlobalScope.launch {
            val courseStudyLog =
                GsonUtils.fromJson(cc.getParamItemWithNoKey(""), CourseStudyLogBean::class.java)
            // A null bean, or a null or empty courseId, skips the insert; the bean is logged
            // either way.
            if (!courseStudyLog?.courseId.isNullOrEmpty()) {
                AppRemoteDatabase.getInstance().courseStudyLogDao
                    .insertCourseStudyLog(courseStudyLog)
            }
            Logger.t("saveStudyLog").d(courseStudyLog)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun startCourseStudyLogJobService(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val job = CourseStudyLogJobService::class.java
        val intent = Intent(context, CourseStudyLogJobService::class.java)
        // The job is queued with the service's fixed JOB_ID and an intent that carries no extras.
        JobIntentService.enqueueWork(context, job, CourseStudyLogJobService.JOB_ID, intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2IndexActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val target = Intent(context, CourseIndexActivity::class.java)
        val selectType = cc.getParamItemWithNoKey<String?>()
        selectType?.let { str -> target.putExtra("SELECT_TYPE", str) }
        context.startActivity(target)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2MyCourseActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val target = Intent(context, MyCourseActivity::class.java)
        // Unlike the index screen, SELECT_TYPE is read and passed here as an Int, so the two
        // screens expect different types under the same key.
        val selectType = cc.getParamItemWithNoKey<Int?>()
        selectType?.let { type -> target.putExtra("SELECT_TYPE", type) }
        context.startActivity(target)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
