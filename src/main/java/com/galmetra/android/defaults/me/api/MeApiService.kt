package com.galmetra.android.defaults.me.api

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel
import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The avatar frames of the logged-in user, in the platform's "mobile" API.
 */
interface MeApiService {

    @POST("mobile/me/queryFaceFrameInfo.do")
    fun queryFaceFrameInfo(): Observable<ResponseModel<QueryFaceFrameInfoBean>>

    /** id "" takes the frame off. */
    @FormUrlEncoded
    @POST("mobile/me/saveUserFaceFrame.do")
    fun saveUserFaceFrame(@Field("id") id: String): Observable<ResponseModel<Any>>
}
