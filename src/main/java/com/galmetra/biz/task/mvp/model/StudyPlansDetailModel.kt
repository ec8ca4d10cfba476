package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesPageBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class StudyPlansDetailModel {

    private val apiService: TaskApiService by lazy {
        RetrofitManager.createApiService(TaskApiService::class.java)
    }

    /**
     * One page of the plan's courses with this completeStatus (ALL for every course), on the main
     * thread; a server error arrives as an error with the server's message.
     */
    fun getPlanCourseList(page: PageBean, studyPlanId: String, completeStatus: String): Observable<IssuedCoursesPageBean> =
        apiService.getPlanCourseList(
            mapOf("openPage" to page, "studyPlanId" to studyPlanId, "completeStatus" to completeStatus)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (it.code != 0) throw IllegalStateException(it.msg)
                it.bizResult
            }
}
