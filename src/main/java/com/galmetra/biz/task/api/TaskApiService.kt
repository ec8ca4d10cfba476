/*
 * Declares the Retrofit calls behind the task tab. Every answer is a BaseResponse; two calls take
 * their filters as a JSON body map, and the others send no parameters.
 */
package com.galmetra.biz.task.api

import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesPageBean
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansPageBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The task tab's lists, all of the logged-in user.
 */
interface TaskApiService {

    /** The map may hold "channelId"; without it, the news of every channel. */
    @POST("task/getHeadlineNews.do")
    fun getHeadlineNews(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<List<HeadlineNewsBean>>>

    /**
     * The channels whose channelId can filter getHeadlineNews.
     */
    @POST("task/listHeadlineChannel.do")
    fun listHeadlineChannel(): Observable<BaseResponse<List<HeadlineChannel>>>

    /**
     * The counts of unfinished items, as one bean.
     */
    @POST("task/getUnCompleteCountMap.do")
    fun getUnCompleteCountMap(): Observable<BaseResponse<UnCompleteCountMapBean>>

    @POST("task/getMinaFaceProjectList.do")
    fun getMinaFaceProjectList(): Observable<BaseResponse<List<MixH5ProjectBean>>>

    /**
     * One page bean of study plans; getPlanCourseList then takes a plan's id to list that plan's
     * courses.
     */
    @POST("task/listStudyPlans.do")
    fun listStudyPlans(): Observable<BaseResponse<StudyPlansPageBean>>

    /**
     * The courses the user chose, as old-task course beans.
     */
    @POST("task/ownerChooseCourseList.do")
    fun ownerChooseCourseList(): Observable<BaseResponse<List<OldTaskCourseBean>>>

    /** The map holds "openPage" (PageBean), "studyPlanId" and "completeStatus" (ALL, NOT_STUDY, STUDYING, COMPLETED). */
    @POST("task/getPlanCourseList.do")
    fun getPlanCourseList(@Body map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<IssuedCoursesPageBean>>

    /**
     * Old exam tasks; this list and the next three are fetched whole, with no page parameter.
     */
    @POST("task/listExamTask.do")
    fun listExamTask(): Observable<BaseResponse<List<OldTaskExamBean>>>

    @POST("task/listSurveyTask.do")
    fun listSurveyTask(): Observable<BaseResponse<List<OldTaskSurveyBean>>>

    @POST("task/listEvaluationTask.do")
    fun listEvaluationTask(): Observable<BaseResponse<List<OldTaskEvaluationBean>>>

    /**
     * Old study-map tasks, fetched whole like the three lists above.
     */
    @POST("task/listStudyMapTask.do")
    fun listStudyMapTask(): Observable<BaseResponse<List<OldTaskStudyMapBean>>>
}
