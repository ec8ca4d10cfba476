/*
 * Wraps the index service calls as Observables that callers subscribe to in order to start a
 * request. Each method builds its parameter map, composes SchedulerUtils.ioToMain(), then unwraps
 * the response with a ResponseUtils handler. All four methods share the one Retrofit service
 * created with the model. Only getPopUpInfo keeps the BizResultNullable wrapper, through
 * handleResultNullable.
 */
package com.galmetra.biz.index.mvp.model

import com.galmetra.biz.index.api.IndexApiService
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

class IndexTabModel {

    /**
     * Created once per model instance and shared by every request method below.
     */
    private val apiService = RetrofitManager.createApiService(IndexApiService::class.java)

    fun isShowEndless(): Observable<Boolean> {
        return apiService.hideVideoInfo()
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
    }

    fun getEnableLiveWaterMark(): Observable<Boolean> {
        // When userInfo is null, corpCode is sent as an empty string instead of being left out of
        // the map.
        return apiService.getEnableLiveWaterMark(
            mapOf(
                "corpCode" to (GlobalData.getInstance().userInfo?.corpCode ?: "")
            )
        ).compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
    }

    fun getLatestAppVersion(appId: String, terminal: String, clientVersion: String): Observable<AppVersionBean> {
        return apiService.getLatestAppVersion(
            mapOf(
                "appId" to appId,
                "terminal" to terminal,
                "clientVersion" to clientVersion
            )
        ).compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
    }

    /**
     * Keeps the BizResultNullable wrapper, so the presenter's zip function can tell this result
     * from the version bean by its type.
     */
    fun getPopUpInfo(): Observable<BizResultNullable<List<PopUpInfoBean>>> {
        return apiService.listPopUpInfo()
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResultNullable())
    }
}
