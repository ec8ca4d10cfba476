package com.galmetra.biz.endless.api

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.CourseAuthBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The short-video feed. Counter types: 1 like, 2 collect, 3 share.
 */
interface EndlessApiService {

    @POST("endless/listVideo.do")
    fun listVideo(@Body page: PageBean): Observable<BaseResponse<List<VideoInfoBean>>>

    /** The map holds "videoId", "pageNo" and "pageSize". */
    @POST("endless/listComment.do")
    fun listComment(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<CommentInfoBean>>

    /** The map holds "type" (COMMENT, or REPLY to "commentId"), "toUserId", "videoId", "replyId", "content"; the new item. */
    @POST("endless/saveComment.do")
    fun saveComment(@Body map: Map<String, String>): Observable<BaseResponse<JsonObject>>

    @POST("endless/countAgreeCollectionShare.do")
    fun countAgreeCollectionShare(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Boolean>>

    /** Types 1 and 2 only. */
    @POST("endless/cancelCollectionOrAgree.do")
    fun cancelCollectionOrAgree(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Boolean>>

    @POST("endless/checkCourseHasAuth.do")
    fun checkCourseHasAuth(@Body map: Map<String, String>): Observable<BaseResponse<CourseAuthBean>>
}
