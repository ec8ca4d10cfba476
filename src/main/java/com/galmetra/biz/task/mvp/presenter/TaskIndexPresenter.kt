/*
 * Presents task-index data to a view: two simple requests pass their business results straight
 * through, while getAllTask gathers up to seven task sources at once and builds a sorted list of
 * modules. Each source helper blocks its thread in runBlocking until its fetch ends, waiting
 * either on an RxJava stream from TaskIndexModel or on an asynchronous CC component call through
 * the private awaiting extensions. Sources gated by FunctionReleaseUtils.hasMobileApp return an
 * empty list without any request when that check is false. Results and failures reach the view on
 * the main dispatcher, and are skipped when mRootView is null.
 */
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

    /**
     * Created on first use and shared by every fetch in this presenter.
     */
    private val taskIndexModel: TaskIndexModel by lazy { TaskIndexModel() }

    override fun getHeadlineNews() {
        // Only the success value is consumed, and its bizResult goes to the view unchanged.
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
        // GlobalScope ties this work to no lifecycle, so it runs until every fetch finishes or one
        // fails, even if the view has gone.
        GlobalScope.launch {
            try {
                // A failed fetch ends this scope and is thrown here, not to the launch, which it
                // would otherwise cancel before the failure is reported.
                coroutineScope {
                    val list = ArrayList<TaskModuleBean>()
                    // All seven asyncs start before any await, so the fetches overlap; each helper
                    // holds a Dispatchers.Default worker thread in runBlocking while it waits.
                    val mixH5Deferred = async { getMixH5Coroutine() }
                    val examDeferred = async { getExamCoroutine() }
                    val surveyDeferred = async { getSurveyCoroutine() }
                    val evaluationDeferred = async { getEvaluationCoroutine() }
                    val studyMapDeferred = async { getStudyMapCoroutine() }
                    val issuedCourseDeferred = async { getIssuedCourseCoroutine() }
                    val optionalCourseDeferred = async { getOptionalCourseCoroutine() }
                    // The await order only decides when results are read, since list.sort() sets
                    // the final order; a source with no items adds no module, so with zero exams
                    // no "exam" module appears.
                    val mixH5Projects = mixH5Deferred.await()
                    if (mixH5Projects.isNotEmpty()) list.add(TaskModuleBean(7, "mix_h5", mixH5Projects.toMutableList()))
                    val exams = examDeferred.await()
                    if (exams.isNotEmpty()) list.add(TaskModuleBean(6, "exam", exams.toMutableList()))
                    val surveys = surveyDeferred.await()
                    if (surveys.isNotEmpty()) list.add(TaskModuleBean(5, "survey", surveys.toMutableList()))
                    val evaluations = evaluationDeferred.await()
                    if (evaluations.isNotEmpty()) list.add(TaskModuleBean(4, "evaluation", evaluations.toMutableList()))
                    // toMutableList<Any>() widens the issued-course list so the study map beans
                    // can be appended to it below.
                    val studyMaps = studyMapDeferred.await().toMutableList()
                    val issuedCourses = issuedCourseDeferred.await().toMutableList<Any>()
                    val optionalCourses = optionalCourseDeferred.await()
                    if (optionalCourses.isNotEmpty()) list.add(TaskModuleBean(1, "optional_course", optionalCourses.toMutableList()))
                    // Issued courses and study maps are shown together in one module
                    issuedCourses.addAll(studyMaps)
                    // The combined module appears if either source has items; for example, 0
                    // issued courses and 3 study maps give one module holding 3 items.
                    if (issuedCourses.isNotEmpty())
                        list.add(TaskModuleBean(2, "type_issued_course_study_map_combine", issuedCourses))
                    // Relies on TaskModuleBean being Comparable, so the displayed order comes from
                    // its compareTo, not from the order of the add calls.
                    list.sort()
                    withContext(Dispatchers.Main) { mRootView?.getAllTaskResult(list) }
                }
            } catch (e: Exception) {
                // Any failing source, including a component call that reports failure, cancels the
                // others and leads here, so the view gets either this failure or the list.
                withContext(Dispatchers.Main) { mRootView?.getAllTaskFailed(e) }
            }
        }
    }

    /**
     * Returns every item from every emission of the project list, or an empty list without a
     * request when "mix_h5" fails the release check.
     */
    internal fun getMixH5Coroutine() = runBlocking {
        val mixH5Projects = ArrayList<MixH5ProjectBean>()
        if (!FunctionReleaseUtils.hasMobileApp("mix_h5")) return@runBlocking mixH5Projects
        val observable = taskIndexModel.getMinaFaceProjectList()
        mixH5Projects.addAll(observable.await4ObservableSubscribe())
        return@runBlocking mixH5Projects
    }

    internal fun getExamCoroutine() = runBlocking {
        val exams = ArrayList<OldTaskExamBean>()
        if (!FunctionReleaseUtils.hasMobileApp("ems_my_exam")) return@runBlocking exams
        // The exam, survey, evaluation and study map helpers all call the "biz_task_provide"
        // component and differ only in action name and element type; a successful result without
        // data yields an empty list.
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_exam_task_provide")
            .build()
        exams.addAll(cc.await4CCCallAsync())
        return@runBlocking exams
    }

    internal fun getSurveyCoroutine() = runBlocking {
        val surveys = ArrayList<OldTaskSurveyBean>()
        if (!FunctionReleaseUtils.hasMobileApp("qsm_user")) return@runBlocking surveys
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_survey_task_provide")
            .build()
        surveys.addAll(cc.await4CCCallAsync())
        return@runBlocking surveys
    }

    internal fun getEvaluationCoroutine() = runBlocking {
        val evaluations = ArrayList<OldTaskEvaluationBean>()
        if (!FunctionReleaseUtils.hasMobileApp("oem_user")) return@runBlocking evaluations
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_evaluation_task_provide")
            .build()
        evaluations.addAll(cc.await4CCCallAsync())
        return@runBlocking evaluations
    }

    internal fun getStudyMapCoroutine() = runBlocking {
        val studyMaps = ArrayList<OldTaskStudyMapBean>()
        if (!FunctionReleaseUtils.hasMobileApp("els_my_road_map")) return@runBlocking studyMaps
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_study_map_task_provide")
            .build()
        studyMaps.addAll(cc.await4CCCallAsync())
        return@runBlocking studyMaps
    }

    internal fun getIssuedCourseCoroutine() = runBlocking {
        val issuedCourses = ArrayList<StudyPlansBean>()
        // Rewraps the response into the BaseResponse<List<T>> shape that await4ObservableSubscribe
        // reads, keeping code and msg and turning null rows into an empty list.
        val observable = taskIndexModel.listStudyPlans().flatMap {
            Observable.just(
                BaseResponse<List<StudyPlansBean>>(
                    it.code,
                    it.msg,
                    it.bizResult.rows ?: emptyList()
                )
            )
        }
        issuedCourses.addAll(observable.await4ObservableSubscribe())
        return@runBlocking issuedCourses
    }

    /**
     * Unlike the gated helpers, this one has no hasMobileApp check, so its request is made on
     * every getAllTask call.
     */
    internal fun getOptionalCourseCoroutine() = runBlocking {
        val optionalCourses = ArrayList<OldTaskCourseBean>()
        val observable = taskIndexModel.ownerChooseCourseList()
        optionalCourses.addAll(observable.await4ObservableSubscribe())
        return@runBlocking optionalCourses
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
