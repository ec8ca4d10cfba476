/*
 * Turns each MineApiService call into an Observable of its bare result through one shared
 * extension. The service is built lazily on first use, so each new model binds to the host current
 * at its first request.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.android.defaults.app.core.engine.util.ServerException
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel
import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.RetrofitManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The mine tab's requests, answered on the main thread; a server error arrives as a
 * ServerException.
 */
class MineIndexModel {

    private val apiService: MineApiService by lazy {
        RetrofitManager.createApiService(MineApiService::class.java)
    }

    /**
     * empty stands in for a missing bizResult: getUnreadCount's null result becomes 0, while
     * getUserBaseInfo, which passes no default, fails with the code NO_RESULT.
     */
    private fun <T : Any> Observable<ResponseModel<T>>.result(empty: T? = null): Observable<T> =
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A failed response is thrown inside map, so it reaches the subscriber's error
                // callback.
                if (!it.isSuccess) throw ServerException(it.errorCode, it.errorMsg, it.verifyCode)
                it.bizResult ?: empty ?: throw ServerException("NO_RESULT", "no result", null)
            }

    fun getUserBaseInfo(): Observable<UserInfoBean> = apiService.getUserBaseInfo().result()

    fun getUserStatisticsInfo(userId: String): Observable<UserStatisticsBean> =
        apiService.getUserStatisticsInfo(userId).result()

    /**
     * A missing answer counts as not signed in today.
     */
    fun getUserHaveSign(): Observable<Boolean> = apiService.getUserHaveSign().result(false)

    fun saveSign(): Observable<SignInInfoBean> = apiService.saveSign().result()

    fun getUnreadCount(type: String): Observable<Int> = apiService.getUnreadCount(type).result(0)

    fun getGroupSsoList(): Observable<List<GroupBean>> = apiService.getGroupSsoList().result(emptyList())

    fun getOnlineServiceLink(): Observable<String> = apiService.getOnlineServiceLink().result()
}
