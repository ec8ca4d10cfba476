/*
 * Declares the Retrofit calls of the mine tab. Each answer is a ResponseModel, which
 * MineIndexModel unwraps into its bizResult or an error.
 */
package com.galmetra.biz.mine.api

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The mine tab's calls of the platform's "mobile" API, for the logged-in user.
 */
interface MineApiService {

    /**
     * The presenter keeps the stored user's password and last login time over this answer.
     */
    @POST("mobile/mine/getUserBaseInfo.do")
    fun getUserBaseInfo(): Observable<ResponseModel<UserInfoBean>>

    /**
     * userId goes as a form field of the POST body.
     */
    @FormUrlEncoded
    @POST("mobile/mine/getUserStatisticsInfo.do")
    fun getUserStatisticsInfo(@Field("userId") userId: String): Observable<ResponseModel<UserStatisticsBean>>

    /** Whether the user signed in today. */
    @POST("mobile/mine/getUserHaveSign.do")
    fun getUserHaveSign(): Observable<ResponseModel<Boolean>>

    /**
     * Answers haveSign true, with nothing added, when the user had already signed in earlier
     * today.
     */
    @POST("mobile/mine/saveSign.do")
    fun saveSign(): Observable<ResponseModel<SignInInfoBean>>

    /** type: APP_NOTICE or COMMUNICATION. */
    @FormUrlEncoded
    @POST("mobile/mine/getUnreadCount.do")
    fun getUnreadCount(@Field("type") type: String): Observable<ResponseModel<Int>>

    /**
     * The companies that MineGroupPopup lists; the model turns a missing list into an empty one.
     */
    @POST("mobile/mine/getGroupSsoList.do")
    fun getGroupSsoList(): Observable<ResponseModel<List<GroupBean>>>

    @POST("mobile/mine/getOnlineServiceLink.do")
    fun getOnlineServiceLink(): Observable<ResponseModel<String>>
}
