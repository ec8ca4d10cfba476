package com.galmetra.biz.face.api

import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The user's enrolled face, and the face match of the server's face service.
 */
@JvmSuppressWildcards
interface FaceApiService {

    /** The enrolled face; its picture is empty when none is enrolled. */
    @POST("face/getFaceInfo.do")
    fun getFaceInfo(): Observable<BaseResponse<UserInfoBean.FaceInfoBean>>

    /** Enrols the map's "faceImageBase64"; the answer is the new face info. */
    @POST("face/saveFaceInfo.do")
    fun saveFaceInfo(@Body map: Map<String, Any?>): Observable<BaseResponse<UserInfoBean.FaceInfoBean>>

    /** Whether the map's "faceImageBase64" is the enrolled face ("recognitionType" says what for). */
    @POST("face/matchFace.do")
    fun matchFace(@Body map: Map<String, Any?>): Observable<BaseResponse<Boolean>>
}
