/*
 * Declares the Retrofit POST endpoints for course categories and for selectable courses, each
 * returning an Observable of a BaseResponse wrapper.
 */
package com.galmetra.biz.course.api

import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.ElsCategoryBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * This keeps Java wildcards out of the Map body type that Retrofit inspects.
 */
@JvmSuppressWildcards
interface CourseCenterApiService {

    @POST("course/getCourseCategory.do")
    fun getCourseCategory(): Observable<BaseResponse<ElsCategoryBean>>

    @POST("course/listMyCanSelectCourse.do")
    fun listMyCanSelectCourse(@Body map: Map<String, Any?>): Observable<BaseResponse<CourseListBean>>
}
