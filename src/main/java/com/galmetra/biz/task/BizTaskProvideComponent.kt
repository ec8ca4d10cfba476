package com.galmetra.biz.task

import android.app.Activity
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity
import com.galmetra.biz.task.mvp.model.TaskIndexModel
import com.galmetra.biz.task.ui.TaskEvaluationDetailActivity
import com.galmetra.biz.task.ui.TaskMixH5DetailActivity
import com.galmetra.biz.task.ui.TaskScanActivity
import com.galmetra.biz.task.ui.TaskSearchActivity
import com.galmetra.biz.task.ui.TaskStudyMapDetailActivity
import com.galmetra.biz.task.ui.TaskSurveyDetailActivity
import com.galmetra.lib.base.bean.CloudSettingBean
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

/**
 * What the task tab asks of the other modules: the old task lists (exam, survey, evaluation,
 * study map) as lists of their beans, and the screens its taps open. A detail screen gets the
 * item's JSON (the param without key) as the extra "task_item_json"; an exam opens the app's exam
 * detail and a course its course detail, each by the id in that JSON.
 */
class BizTaskProvideComponent : IComponent {

    private val taskIndexModel get() = TaskIndexModel()

    override fun getName(): String = "biz_task_provide"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "task_exam_task_provide" -> return sendListLater(cc, taskIndexModel.getExamTaskList())
            "task_survey_task_provide" -> return sendListLater(cc, taskIndexModel.getSurveyTaskList())
            "task_evaluation_task_provide" -> return sendListLater(cc, taskIndexModel.getEvaluationTaskList())
            "task_study_map_task_provide" -> return sendListLater(cc, taskIndexModel.getStudyMapTaskList())
            "task_open_other_app_module_banner_provide" -> {
                // param without key: the PopularizeBean as JSON; its link opens in the web screen
                val bean = GsonUtils.fromJson(cc.getParamItemWithNoKey<String?>(), CloudSettingBean.PopularizeBean::class.java)
                cc.context.intent2TbcWeb(bean?.linkTitle, bean?.linkUrl ?: "")
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            "task_click_scan_provide" -> open(cc, TaskScanActivity::class.java)
            "task_click_search_provide" -> open(cc, TaskSearchActivity::class.java)
            "task_click_exam_detail_provide" -> open(cc, ExamDetailActivity::class.java, "examId")
            "task_click_evaluation_detail_provide" -> open(cc, TaskEvaluationDetailActivity::class.java)
            "task_click_study_map_detail_provide" -> open(cc, TaskStudyMapDetailActivity::class.java)
            "task_click_survey_detail_provide" -> open(cc, TaskSurveyDetailActivity::class.java)
            "task_click_mix_h5_detail_provide" -> open(cc, TaskMixH5DetailActivity::class.java)
            "task_click_course_detail_provide" -> {
                CC.obtainBuilder("biz_course_provider").setActionName("course_intent_els_detail").setContext(cc.context)
                    .addParam("course_param_id", JSONObject(cc.getParamItemWithNoKey<String>()).optString("courseId")).build().call()
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }

    /** Answers, once loaded, with the list itself (no JSON); a failed request with an error. */
    private fun <T : Any> sendListLater(cc: CC, list: Observable<BaseResponse<List<T>>>): Boolean {
        list.subscribe({
            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(it.bizResult))
        }, {
            CC.sendCCResult(cc.callId, CCResult.error(it.message))
        })
        return true
    }

    private fun open(cc: CC, screen: Class<out Activity>, idKey: String? = null) {
        val context = cc.context
        val json = cc.getParamItemWithNoKey<String?>()
        val intent = Intent(context, screen).putExtra(EXTRA_TASK_ITEM_JSON, json)
        if (idKey != null) intent.putExtra(idKey, JSONObject(json).optString(idKey))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    companion object {
        const val EXTRA_TASK_ITEM_JSON = "task_item_json"
    }
}
