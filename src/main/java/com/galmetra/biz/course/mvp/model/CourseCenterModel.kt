/*
 * Wraps the course-center API calls with SchedulerUtils.ioToMain and then
 * ResponseUtils.handleResult, so callers receive the bean itself instead of its BaseResponse
 * wrapper.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.api.CourseCenterApiService
import com.galmetra.biz.course.mvp.model.bean.CourseCenterQueryCondition
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.ElsCategoryBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.core.Observable

class CourseCenterModel {

    /**
     * RetrofitManager creates this on first use, and both calls then reuse it.
     */
    private val apiService: CourseCenterApiService by lazy {
        RetrofitManager.createApiService(CourseCenterApiService::class.java)
    }

    fun getCourseCategory(): Observable<ElsCategoryBean> = apiService.getCourseCategory()
        .compose(SchedulerUtils.ioToMain())
        .compose(ResponseUtils.handleResult())

    /**
     * Both arguments go into one request body map under the keys openPage and queryCondition.
     */
    fun getListMyCanSelectCourse(
        page: PageBean, queryCondition: CourseCenterQueryCondition
    ): Observable<CourseListBean> = apiService.listMyCanSelectCourse(
        mapOf("openPage" to page, "queryCondition" to queryCondition)
    ).compose(SchedulerUtils.ioToMain())
        .compose(ResponseUtils.handleResult())
}
