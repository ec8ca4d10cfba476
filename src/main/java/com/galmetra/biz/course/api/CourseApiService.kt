package com.galmetra.biz.course.api

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The user's own courses and learning maps, a course's detail and the study-log upload.
 */
@JvmSuppressWildcards
interface CourseApiService {

    /** The map's "type": ARRANGE for the courses the user was given, SELF for those they chose. */
    @POST("course/listMyCourse.do")
    fun listMyCourse(@Body map: Map<String, Any?>): Observable<BaseResponse<CourseListBean>>

    @POST("course/listMyLearningMap.do")
    fun listMyLearningMap(): Observable<BaseResponse<List<CourseMapIndexBean>>>

    /** The map's "courseId". */
    @POST("course/getCourseDetail.do")
    fun getCourseDetail(@Body map: Map<String, Any?>): Observable<BaseResponse<ElsCourseInfo>>

    /** The map's "logs"; the answer is the number of logs taken. */
    @POST("course/uploadStudyLog.do")
    fun uploadStudyLog(@Body map: Map<String, Any?>): Observable<BaseResponse<Int>>
}
