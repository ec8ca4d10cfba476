package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.lib.base.net.RetrofitManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The task tab's requests. The lists of the tab arrive on the main thread still in their
 * BaseResponse; the old task lists (exam, survey, evaluation, study map) that biz_task_provide
 * hands out arrive on an io thread.
 */
class TaskIndexModel {

    private val apiService: TaskApiService by lazy {
        RetrofitManager.createApiService(TaskApiService::class.java)
    }

    fun getHeadlineNews(channelId: String? = null) = apiService.getHeadlineNews(mapOf("channelId" to channelId)).ioToMain()

    fun getHeadlineChannels() = apiService.listHeadlineChannel().ioToMain()

    fun getUnCompleteCountMap() = apiService.getUnCompleteCountMap().ioToMain()

    fun getMinaFaceProjectList() = apiService.getMinaFaceProjectList().ioToMain()

    fun listStudyPlans() = apiService.listStudyPlans().ioToMain()

    fun ownerChooseCourseList() = apiService.ownerChooseCourseList().ioToMain()

    fun getExamTaskList() = apiService.listExamTask().subscribeOn(Schedulers.io())

    fun getSurveyTaskList() = apiService.listSurveyTask().subscribeOn(Schedulers.io())

    fun getEvaluationTaskList() = apiService.listEvaluationTask().subscribeOn(Schedulers.io())

    fun getStudyMapTaskList() = apiService.listStudyMapTask().subscribeOn(Schedulers.io())

    private fun <T : Any> Observable<T>.ioToMain(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
