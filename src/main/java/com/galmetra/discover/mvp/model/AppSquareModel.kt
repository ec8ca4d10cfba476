/*
 * Wraps the app square request. It runs on an io thread, delivers on the main thread and unwraps
 * the ResponseModel into a plain list of apps.
 */
package com.galmetra.discover.mvp.model

import com.galmetra.android.defaults.app.core.engine.util.ServerException
import com.galmetra.discover.api.AppSquareApiService
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.net.RetrofitManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class AppSquareModel {

    /**
     * Created on first use, so constructing the model builds no Retrofit service.
     */
    private val apiService: AppSquareApiService by lazy {
        RetrofitManager.createApiService(AppSquareApiService::class.java)
    }

    /**
     * The user's apps, with their material info; a server error arrives as a ServerException, no
     * list as an empty one.
     */
    fun getListMobileAppByConditionNew(showWhere: String?, platform: String?, cloudVersion: String?): Observable<List<MobileAppBean>> =
        apiService.listMobileAppByConditionNew(showWhere, platform, cloudVersion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs on the main thread, after observeOn. The thrown ServerException carries the
                // code, message and verifyCode, and reaches the subscriber's error callback
                // instead of a value.
                if (!it.isSuccess) throw ServerException(it.errorCode, it.errorMsg, it.verifyCode)
                it.bizResult ?: emptyList()
            }
}
