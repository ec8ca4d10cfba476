/*
 * Runs the mine tab's requests through MineIndexModel and hands each result to the matching view
 * callback. Every request goes through one helper, which registers the subscription with
 * BasePresenter and turns any error into a toast.
 */
package com.galmetra.biz.mine.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle
import io.reactivex.rxjava3.core.Observable

class MineIndexPresenter : BasePresenter<MineIndexContract.View>(), MineIndexContract.Presenter {

    /**
     * One model serves the presenter's whole life, so its service is built once, at the first
     * request.
     */
    private val model = MineIndexModel()

    /** Errors only produce a toast. */
    private fun <T : Any> request(observable: Observable<T>, onResult: (T) -> Unit) {
        addSubscription(observable.subscribe({ onResult(it) }, {
            // Both callbacks read mRootView when they run, so a result or error that arrives while
            // it is null is dropped.
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }

    /**
     * The server's user info, with the fields only this device holds (the encrypted password and
     * the last login time) kept from the stored user.
     */
    override fun getUserBaseInfo() {
        // Copies onto the fresh bean only when a stored user exists; otherwise the server's values
        // pass through unchanged.
        request(model.getUserBaseInfo()) { bean ->
            GlobalData.getInstance().userInfo?.let {
                bean.password = it.password
                bean.lastLoginTime = it.lastLoginTime
            }
            mRootView?.getUserBaseInfoResult(bean)
        }
    }

    override fun getUserStatisticsInfo(userId: String) {
        request(model.getUserStatisticsInfo(userId)) { mRootView?.getUserStatisticsInfoResult(it) }
    }

    override fun saveSign() {
        request(model.saveSign()) { mRootView?.saveSignResult(it) }
    }

    /**
     * COMMUNICATION and APP_NOTICE select the two counts from the same service call; a null count
     * arrives as 0.
     */
    override fun getUnreadCommunicationNoticeCount(owner: LifecycleOwner) {
        request(model.getUnreadCount("COMMUNICATION")) { mRootView?.getUnreadCommunicationNoticeCountResult(it) }
    }

    override fun getUnreadAppNoticeCount(owner: LifecycleOwner) {
        request(model.getUnreadCount("APP_NOTICE")) { mRootView?.getUnreadAppNoticeCountResult(it) }
    }

    override fun getUserHaveSign(owner: LifecycleOwner) {
        request(model.getUserHaveSign()) { mRootView?.getUserHaveSignResult(it) }
    }

    override fun getOnlineServiceLink() {
        request(model.getOnlineServiceLink()) { mRootView?.getOnlineServiceLinkResult(it) }
    }

    override fun getGroupSsoList() {
        request(model.getGroupSsoList()) { mRootView?.getGroupSsoListResult(it) }
    }
}
