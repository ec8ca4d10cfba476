/*
 * Wraps CommunityApiService for the circle screen: each call builds the body its endpoint expects,
 * such as a one-entry map keyed messageId, commentId or id, and passes the Observable through
 * result(), which unwraps the BaseResponse with ResponseUtils.handleResult and then applies
 * SchedulerUtils.ioToMain.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.api.CommunityApiService
import com.galmetra.biz.community.mvp.model.bean.RewardInfoBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

/**
 * The colleague circle's requests; each delivers the bizResult on the main thread.
 */
class CommunityModel {

    /**
     * Built on the first request and reused by every later request from this model.
     */
    private val apiService by lazy { RetrofitManager.createApiService(CommunityApiService::class.java) }

    fun getCommunityList(page: PageBean) = apiService.listMessage(page).result()

    fun fakeDeleteMessage(messageId: String) = apiService.fakeDeleteMessage(mapOf("messageId" to messageId)).result()

    fun agreeOrCancelMsg(messageId: String, operator: String) =
        apiService.agreeOrCancelMsg(mapOf("messageId" to messageId, "operator" to operator)).result()

    fun addMessageComment(comment: WorkmateCircleItem.ColleagueComment) = apiService.addMessageComment(comment).result()

    fun deleteComment(commentId: String?) = apiService.deleteComment(mapOf("commentId" to commentId)).result()

    fun imReward(bean: RewardInfoBean) = apiService.imReward(bean).result()

    fun getMessageUserDetail(id: String) = apiService.getMessageUserDetail(mapOf("id" to id)).result()

    /**
     * A property getter, so each read sends a new request rather than returning a stored value.
     */
    val unreadCountFace get() = apiService.getUnreadCountFace().result()

    fun getSelfFeedList() = apiService.listSelfFeed().result()

    fun getVerifyList() = apiService.listVerifyMessage().result()

    /**
     * T is bounded by Any because an RxJava 3 Observable cannot emit null.
     */
    private fun <T : Any> Observable<BaseResponse<T>>.result(): Observable<T> =
        compose(ResponseUtils.handleResult()).compose(SchedulerUtils.ioToMain())
}
