/*
 * Declares the Retrofit endpoints for live rooms under mobile/live/. Each is a POST that returns
 * an RxJava Observable of the server's ResponseModel envelope around its payload. Methods with
 * @Field parameters are @FormUrlEncoded, so their arguments travel as form fields in the body.
 * LiveModel wraps every call, unwrapping the envelope and choosing the threads.
 */
package com.easefun.polyv.cloudclassdemo.api

import com.easefun.polyv.cloudclassdemo.model.bean.ClockInBean
import com.easefun.polyv.cloudclassdemo.model.bean.LiveChannelBean
import com.easefun.polyv.cloudclassdemo.model.bean.PolyvActivityInfo
import com.easefun.polyv.commonui.bean.OpenVHallUser
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The live rooms of the platform's "mobile" API: the user's rooms, who watches, the anchors'
 * rewards in TBC coins and the random sign-in.
 */
interface LiveApiService {

    /**
     * Sends no body fields. The list arrives as the envelope's bizResult, and LiveModel turns a
     * null result into a ServerException.
     */
    @POST("mobile/live/listLiveChannel.do")
    fun listLiveChannel(): Observable<ResponseModel<List<LiveChannelBean>>>

    @FormUrlEncoded
    @POST("mobile/live/getActivityInfo.do")
    fun getActivityInfo(@Field("id") id: String?): Observable<ResponseModel<PolyvActivityInfo>>

    @FormUrlEncoded
    @POST("mobile/live/recordCloudAppData.do")
    fun recordCloudAppData(@Field("channelId") channelId: String?): Observable<ResponseModel<Boolean>>

    @FormUrlEncoded
    @POST("mobile/live/removeCloudAppData.do")
    fun removeCloudAppData(@Field("channelId") channelId: String?): Observable<ResponseModel<Boolean>>

    @FormUrlEncoded
    @POST("mobile/live/listUserByRoomId.do")
    fun listUserByRoomId(@Field("channelId") channelId: String?): Observable<ResponseModel<List<OpenVHallUser>>>

    @FormUrlEncoded
    @POST("mobile/live/getTipAmount.do")
    fun getTipAmount(@Field("activityId") activityId: String?): Observable<ResponseModel<Int>>

    @POST("mobile/live/getCoinAmount.do")
    fun getCoinAmount(): Observable<ResponseModel<Int>>

    /**
     * All six values go as form fields, with amount sent as its decimal text. LiveModel posts a
     * TipsAmountEvent only when the answer is true.
     */
    @FormUrlEncoded
    @POST("mobile/live/rewardLive.do")
    fun rewardLive(
        @Field("fromUserId") fromUserId: String?,
        @Field("toUserId") toUserId: String?,
        @Field("activityId") activityId: String?,
        @Field("amount") amount: Int,
        @Field("corpCode") corpCode: String?,
        @Field("fromUserName") fromUserName: String?
    ): Observable<ResponseModel<Boolean>>

    /**
     * onlyTime is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("mobile/live/getRandomSign.do")
    fun getRandomSign(
        @Field("onlyTime") onlyTime: Boolean,
        @Field("activityId") activityId: String?
    ): Observable<ResponseModel<ClockInBean>>
}
