/*
 * Declares the Retrofit call for the app square's list of mobile apps. The reply keeps its
 * ResponseModel wrapper for AppSquareModel to unwrap.
 */
package com.galmetra.discover.api

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel
import com.galmetra.lib.base.bean.MobileAppBean

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app square of the platform's "mobile" API (the same call as SquareService's).
 */
interface AppSquareApiService {

    /**
     * Sent as a form POST; Retrofit leaves a null argument out of the body.
     */
    @FormUrlEncoded
    @POST("mobile/square/listMobileAppByConditionNew.do")
    fun listMobileAppByConditionNew(
        @Field("showWhere") showWhere: String?,
        @Field("platform") platform: String?,
        @Field("cloudVersion") cloudVersion: String?
    ): Observable<ResponseModel<List<MobileAppBean>>>
}
