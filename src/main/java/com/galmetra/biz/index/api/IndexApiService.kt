package com.galmetra.biz.index.api

import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The start-up calls of the main screen. The maps are sent as the JSON request body.
 */
interface IndexApiService {

    /** Whether the company hides the short videos. */
    @POST("index/hideVideoInfo.do")
    fun hideVideoInfo(): Observable<BaseResponse<Boolean>>

    /** {corpCode}: whether live streams carry a water mark. */
    @POST("index/getEnableLiveWaterMark.do")
    fun getEnableLiveWaterMark(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>

    /** {appId, terminal, clientVersion}: the newest version of the app. */
    @POST("index/getLatestAppVersion.do")
    fun getLatestAppVersion(@Body map: Map<String, String>): Observable<BaseResponse<AppVersionBean>>

    /** The promotion pop-ups to show at start-up, if any. */
    @POST("index/listPopUpInfo.do")
    fun listPopUpInfo(): Observable<BaseResponse<List<PopUpInfoBean>>>
}
