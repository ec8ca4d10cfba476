package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.TaskIndexModel
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TaskIndexPresenter : BasePresenter<TaskIndexContract.View>(), TaskIndexContract.Presenter {

    private val taskIndexModel: TaskIndexModel by lazy { TaskIndexModel() }

    override fun getHeadlineNews() {
        val disposable = taskIndexModel.getHeadlineNews()
            .subscribe { mRootView?.getHeadlineNewsResult(it.bizResult) }
        addSubscription(disposable)
    }

    override fun getUnCompleteCountMap() {
        val disposable = taskIndexModel.getUnCompleteCountMap().subscribe {
            mRootView?.getUnCompleteCountMapResult(it.bizResult)
        }
        addSubscription(disposable)
    }

    override fun getAllTask() {
        // All seven sources are fetched at once, and any failure discards the whole list and
        // reports it through getAllTaskFailed instead.
        GlobalScope.launch {
            try {
                // A failed fetch ends this scope and is thrown here, not to the launch, which it
                // would otherwise cancel before the failure is reported.
                coroutineScope {
                    val list = ArrayList<TaskModuleBean>()
                    // Each fetch blocks its worker thread in runBlocking until its result is ready, so
                    // the awaits below only wait for work already running.
                    val t1 = async { getMixH5Coroutine() }
                    val t2 = async { getExamCoroutine() }
                    val t3 = async { getSurveyCoroutine() }
                    val t4 = async { getEvaluationCoroutine() }
                    val t5 = async { getStudyMapCoroutine() }
                    val t6 = async { getIssuedCourseCoroutine() }
                    val t7 = async { getOptionalCourseCoroutine() }
                    val r1 = t1.await()
                    // A source with no items adds no module. The numbers 7 to 1 are the module codes,
                    // and the add order does not matter because the list is sorted afterwards.
                    if (r1.isNotEmpty()) list.add(TaskModuleBean(7, "mix_h5", r1.toMutableList()))
                    val r2 = t2.await()
                    if (r2.isNotEmpty()) list.add(TaskModuleBean(6, "exam", r2.toMutableList()))
                    val r3 = t3.await()
                    if (r3.isNotEmpty()) list.add(TaskModuleBean(5, "survey", r3.toMutableList()))
                    val r4 = t4.await()
                    if (r4.isNotEmpty()) list.add(TaskModuleBean(4, "evaluation", r4.toMutableList()))
                    val r5 = t5.await().toMutableList()
                    // This is widened to Any so that study-map beans can join the issued-course beans
                    // in one list.
                    val r6 = t6.await().toMutableList<Any>()
                    val r7 = t7.await()
                    if (r7.isNotEmpty()) list.add(TaskModuleBean(1, "optional_course", r7.toMutableList()))
                    // Issued courses and study maps are shown together in one module
                    r6.addAll(r5)
                    if (r6.isNotEmpty())
                        list.add(TaskModuleBean(2, "type_issued_course_study_map_combine", r6))
                    // The list is reordered by TaskModuleBean's own ordering, not by the order the
                    // modules were added.
                    list.sort()
                    // View callbacks are posted to the main thread, because this coroutine runs on a
                    // background dispatcher.
                    withContext(Dispatchers.Main) { mRootView?.getAllTaskResult(list) }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { mRootView?.getAllTaskFailed(e) }
            }
        }
    }

    internal fun getMixH5Coroutine() = runBlocking {
        val r_h5 = ArrayList<MixH5ProjectBean>()
        // When the feature is not released, no request is made and the result is an empty list.
        if (!FunctionReleaseUtils.hasMobileApp("mix_h5")) return@runBlocking r_h5
        val observable1 = taskIndexModel.getMinaFaceProjectList()
        r_h5.addAll(observable1.await4ObservableSubscribe())
        return@runBlocking r_h5
    }

    internal fun getExamCoroutine() = runBlocking {
        val r2 = ArrayList<OldTaskExamBean>()
        if (!FunctionReleaseUtils.hasMobileApp("ems_my_exam")) return@runBlocking r2
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_exam_task_provide")
            .build()
        r2.addAll(cc.await4CCCallAsync())
        return@runBlocking r2
    }

    internal fun getSurveyCoroutine() = runBlocking {
        val r3 = ArrayList<OldTaskSurveyBean>()
        if (!FunctionReleaseUtils.hasMobileApp("qsm_user")) return@runBlocking r3
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_survey_task_provide")
            .build()
        r3.addAll(cc.await4CCCallAsync())
        return@runBlocking r3
    }

    internal fun getEvaluationCoroutine() = runBlocking {
        val r4 = ArrayList<OldTaskEvaluationBean>()
        if (!FunctionReleaseUtils.hasMobileApp("oem_user")) return@runBlocking r4
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_evaluation_task_provide")
            .build()
        r4.addAll(cc.await4CCCallAsync())
        return@runBlocking r4
    }

    internal fun getStudyMapCoroutine() = runBlocking {
        val r5 = ArrayList<OldTaskStudyMapBean>()
        if (!FunctionReleaseUtils.hasMobileApp("els_my_road_map")) return@runBlocking r5
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_study_map_task_provide")
            .build()
        r5.addAll(cc.await4CCCallAsync())
        return@runBlocking r5
    }

    internal fun getIssuedCourseCoroutine() = runBlocking {
        val r6 = ArrayList<StudyPlansBean>()
        // The response is rewrapped so that the shared helper can read a plain list from
        // bizResult. Null rows become an empty list, and code and msg are kept.
        val observable = taskIndexModel.listStudyPlans().flatMap {
            Observable.just(
                BaseResponse<List<StudyPlansBean>>(
                    it.code,
                    it.msg,
                    it.bizResult.rows ?: emptyList()
                )
            )
        }
        r6.addAll(observable.await4ObservableSubscribe())
        return@runBlocking r6
    }

    internal fun getOptionalCourseCoroutine() = runBlocking {
        val r7 = ArrayList<OldTaskCourseBean>()
        val observable = taskIndexModel.ownerChooseCourseList()
        r7.addAll(observable.await4ObservableSubscribe())
        return@runBlocking r7
    }

    // Suspends until the stream terminates and returns everything it emitted
    private suspend inline fun <T> Observable<BaseResponse<List<T>>>.await4ObservableSubscribe(): List<T> =
        suspendCoroutine { continuation ->
            val list = ArrayList<T>()
            // An error resumes the caller with it, so that getAllTask reports the failure.
            subscribe({ list.addAll(it.bizResult) }, { continuation.resumeWithException(it) }) { continuation.resume(list) }
        }

    // Suspends until the component call answers and returns its list result
    private suspend inline fun <reified T> CC.await4CCCallAsync(): List<T> =
        suspendCoroutine { continuation ->
            callAsync { _, result ->
                if (!result.isSuccess) continuation.resumeWithException(Exception(result.errorMessage))
                else continuation.resume(result.getDataItemWithNoKey<List<T>>() ?: emptyList())
            }
        }

}
