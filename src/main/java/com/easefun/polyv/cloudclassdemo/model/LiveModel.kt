package com.easefun.polyv.cloudclassdemo.model

import com.easefun.polyv.cloudclassdemo.api.LiveApiService
import com.easefun.polyv.cloudclassdemo.model.bean.ClockInBean
import com.easefun.polyv.cloudclassdemo.model.bean.LiveChannelBean
import com.easefun.polyv.cloudclassdemo.model.bean.PolyvActivityInfo
import com.easefun.polyv.cloudclassdemo.utils.TipsAmountEvent
import com.easefun.polyv.commonui.bean.OpenVHallUser
import com.galmetra.android.defaults.app.core.engine.util.ServerException
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel
import com.galmetra.lib.base.net.RetrofitManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Requests of the live rooms, answered on the main thread; a server error arrives as a
 * ServerException.
 */
class LiveModel {

    private val apiService: LiveApiService by lazy {
        RetrofitManager.createApiService(LiveApiService::class.java)
    }

    fun listLiveChannel(): Observable<List<LiveChannelBean>> = apiService.listLiveChannel().unwrap()

    fun getActivityInfo(id: String?): Observable<PolyvActivityInfo> = apiService.getActivityInfo(id).unwrap()

    /** Records that the user watches the channel. */
    fun recordCloudAppData(channelId: String?): Observable<Boolean> =
        apiService.recordCloudAppData(channelId).unwrap()

    /** Records that the user left the channel. */
    fun removeCloudAppData(channelId: String?): Observable<Boolean> =
        apiService.removeCloudAppData(channelId).unwrap()

    /** The anchors of the room. */
    fun listUserByRoomId(channelId: String?): Observable<List<OpenVHallUser>> =
        apiService.listUserByRoomId(channelId).unwrap()

    /** The coins the anchors of the activity were rewarded in all. */
    fun getTipAmount(activityId: String?): Observable<Int> = apiService.getTipAmount(activityId).unwrap()

    /** The user's own coins. */
    fun getCoinAmount(): Observable<Int> = apiService.getCoinAmount().unwrap()

    /** Gives an anchor coins; true when done. The anchors' count on the screen then grows by the amount (TipsAmountEvent). */
    fun rewardLive(
        fromUserId: String?, toUserId: String?, activityId: String?, amount: Int, corpCode: String?,
        fromUserName: String?
    ): Observable<Boolean> = apiService.rewardLive(fromUserId, toUserId, activityId, amount, corpCode, fromUserName)
        .unwrap()
        .doOnNext { if (it) EventBus.getDefault().post(TipsAmountEvent(amount)) }

    /** onlyTime: when the next random sign-in is due; else signs the user in now (and answers the same). */
    fun getRandomSign(onlyTime: Boolean, activityId: String?): Observable<ClockInBean> =
        apiService.getRandomSign(onlyTime, activityId).unwrap()

    private fun <T : Any> Observable<ResponseModel<T>>.unwrap(): Observable<T> =
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (!it.isSuccess) throw ServerException(it.errorCode, it.errorMsg, it.verifyCode)
                it.bizResult ?: throw ServerException(it.errorCode, "no data", null)
            }
}
