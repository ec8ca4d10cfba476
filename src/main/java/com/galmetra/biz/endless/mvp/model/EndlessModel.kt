/*
 * Wraps the feed's server calls. Each public method builds the request body and calls the Retrofit
 * service. It then passes the reply through result(), so callers get an Observable of the
 * unwrapped payload. The service is created on first use, not when the model is built. The model
 * holds no other state, so a new instance can be made per request, as EndlessVideoActivity does
 * for every load.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

/**
 * The feed's requests; each delivers the bizResult on the main thread.
 */
class EndlessModel {

    /**
     * Lazy per instance, so each EndlessModel creates its own service the first time one of its
     * methods runs.
     */
    private val apiService by lazy { RetrofitManager.createApiService(EndlessApiService::class.java) }

    fun getVideoList(page: PageBean) = apiService.listVideo(page).result()

    /**
     * pageNo and pageSize go as numbers next to the videoId string, which is why the body map is
     * typed Any.
     */
    fun getCommentList(page: PageBean, videoId: String) =
        apiService.listComment(mapOf("videoId" to videoId, "pageNo" to page.pageNo, "pageSize" to page.pageSize)).result()

    fun saveComment(type: String, commentId: String, toUserId: String, videoId: String, replyId: String, content: String) =
        apiService.saveComment(mapOf("type" to type, "commentId" to commentId, "toUserId" to toUserId,
            "videoId" to videoId, "replyId" to replyId, "content" to content)).result()

    fun countAgreeCollectionShare(type: Int, videoId: String) =
        apiService.countAgreeCollectionShare(mapOf("type" to type, "videoId" to videoId)).result()

    fun cancelCollectionOrAgree(type: Int, videoId: String) =
        apiService.cancelCollectionOrAgree(mapOf("type" to type, "videoId" to videoId)).result()

    /**
     * The body holds only resourceId.
     */
    fun checkCourseHasAuth(resourceId: String) = apiService.checkCourseHasAuth(mapOf("resourceId" to resourceId)).result()

    /**
     * handleResult is composed before ioToMain, so its step runs ahead of the switch to the main
     * thread.
     */
    private fun <T : Any> Observable<BaseResponse<T>>.result(): Observable<T> =
        compose(ResponseUtils.handleResult()).compose(SchedulerUtils.ioToMain())
}
