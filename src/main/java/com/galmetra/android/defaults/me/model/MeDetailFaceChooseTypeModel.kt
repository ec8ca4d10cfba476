/*
 * Turns the two frame requests of MeApiService into Observables that do their network work on the
 * IO scheduler. Each one unwraps the server's ResponseModel: a failed answer is thrown inside map
 * and reaches the subscriber's onError, and a successful one emits its result.
 */
package com.galmetra.android.defaults.me.model

import com.galmetra.android.defaults.app.core.engine.util.ServerException
import com.galmetra.android.defaults.me.api.MeApiService
import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import com.galmetra.lib.base.net.RetrofitManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Answers on the main thread; a server error arrives as a ServerException.
 */
class MeDetailFaceChooseTypeModel {

    /**
     * The Retrofit service is created on first use, so nothing is built until a request is made.
     */
    private val apiService: MeApiService by lazy {
        RetrofitManager.createApiService(MeApiService::class.java)
    }

    fun queryFaceFrameInfo(): Observable<QueryFaceFrameInfoBean> =
        apiService.queryFaceFrameInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (!it.isSuccess) throw ServerException(it.errorCode, it.errorMsg, it.verifyCode)
                // A successful answer without bizResult emits an empty bean with all fields null.
                // This avoids emitting null, which RxJava 3 rejects from map with a
                // NullPointerException.
                it.bizResult ?: QueryFaceFrameInfoBean()
            }

    /** Emits true once the frame is saved. */
    fun saveUserFaceFrame(id: String): Observable<Boolean> =
        apiService.saveUserFaceFrame(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (!it.isSuccess) throw ServerException(it.errorCode, it.errorMsg, it.verifyCode)
                true
            }
}
