/*
 * Presenter for the index tab. loadJudgeInfo stores two server flags in shared preferences.
 * getAllPopUpInfo gathers up to three pop-ups (app update, auto sign-in and a popularize pop-up)
 * and shows them together. The sources are zipped, so nothing is shown until every source has
 * emitted once. For that reason each source is made to emit an empty BizResultNullable when it
 * fails or times out, instead of ending the zip.
 */
package com.galmetra.biz.index.mvp.presenter

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.galmetra.biz.index.mvp.contract.IndexTabContract
import com.galmetra.biz.index.mvp.model.IndexTabModel
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.biz.index.ui.IndexTabActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import io.reactivex.rxjava3.core.Observable
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class IndexTabPresenter : BasePresenter<IndexTabContract.View>(), IndexTabContract.Presenter {

    private val model = IndexTabModel()

    /**
     * Lazy, so the Observable is only built when the sign-in settings ask for it. Each
     * subscription runs the create block again and makes a fresh biz_mine component call. The cast
     * of mRootView to IndexTabActivity happens at subscribe time. If no item arrives within 10
     * seconds, the fallback emits BizResultNullable(null) so zip is not held up.
     */
    private val autoSignInObservable: Observable<BizResultNullable<BasePopupWindow>> by lazy {
        Observable.create<BizResultNullable<BasePopupWindow>> { emitter ->
            CC.obtainBuilder("biz_mine")
                .setActionName("mine_auto_sign_in")
                .setContext(mRootView as IndexTabActivity)
                .build()
                .callAsyncCallbackOnMainThread { _, result ->
                    if (!emitter.isDisposed) {
                        // Each branch emits one item, even on failure or a timeout, because zip
                        // waits for an item from every source.
                        if (result.isSuccess) {
                            val basePopupWindow = result.getDataItemWithNoKey<BasePopupWindow?>()
                            if (basePopupWindow != null) {
                                emitter.onNext(BizResultNullable(basePopupWindow))
                            } else {
                                emitter.onNext(BizResultNullable(null))
                            }
                        } else {
                            emitter.onNext(BizResultNullable(null))
                        }
                    }
                }
        }.timeout(10, TimeUnit.SECONDS, Observable.just(BizResultNullable(null)))
    }

    /**
     * Both requests run independently and just cache their Boolean results under the show_endless
     * and enable_live_water_mark keys.
     */
    override fun loadJudgeInfo() {
        //无尽
        addSubscription(model.isShowEndless().subscribe {
            TbcSPUtils.getSP().put("show_endless", it)
        })
        //水印
        addSubscription(model.getEnableLiveWaterMark().subscribe {
            TbcSPUtils.getSP().put("enable_live_water_mark",it)
        })
    }

    override fun getAllPopUpInfo() {
        // The order of sources does not matter, because the zip function identifies each result by
        // its runtime type.
        val observables = mutableListOf<Observable<out Any>>()
        val versionName = AppUtils.getAppVersionName()
        // A failed request gives an empty item, so the other pop-ups are still shown.
        observables.add(model.getLatestAppVersion("yth", "Android", versionName).map<Any> { it }.onErrorReturnItem(BizResultNullable(null)))
        // The auto sign-in source is added only when both the sign and the auto-sign cloud
        // settings are on. Otherwise zip combines two sources.
        if (GlobalData.getInstance().cloudSetting.getSign() && GlobalData.getInstance().cloudSetting.getAutoSign()) {
            observables.add(autoSignInObservable)
        }
        observables.add(model.getPopUpInfo().onErrorReturnItem(BizResultNullable(null)))
        // Zip emits once, after the first item of each source. All view calls happen inside this
        // function, and it returns true only because zip needs a value.
        addSubscription(Observable.zip(observables) { objects ->
            var appVersionBean: AppVersionBean? = null
            var basePopupWindow: BasePopupWindow? = null
            var popUpInfoBean: PopUpInfoBean? = null
            objects.forEach {
                when (it) {
                    is AppVersionBean -> {
                        appVersionBean = it
                    }
                    is BizResultNullable<*> -> {
                        // The sign-in and pop-up sources both arrive wrapped, so the payload picks
                        // the slot. For example, a list whose first element is a PopUpInfoBean
                        // fills popUpInfoBean, while a null payload fills nothing.
                        val data = it.getValue<Any?>()
                        if (data is BasePopupWindow) {
                            basePopupWindow = data
                        } else if (data is List<*> && data.isNotEmpty() && data[0] is PopUpInfoBean) {
                            // Only the first pop-up entry is shown, and the rest of the list is
                            // ignored.
                            popUpInfoBean = data[0] as PopUpInfoBean
                        }
                    }
                }
            }
            // The view calls run in the order update, sign-in, popularize, and are skipped if
            // mRootView is null.
            appVersionBean?.let { mRootView?.showAppUpdateDialog(it) }
            basePopupWindow?.let { mRootView?.showAutoSignInPopup(it) }
            popUpInfoBean?.let { mRootView?.showPopularizePopup(it) }
            true
        }.compose(SchedulerUtils.ioToMain())
            .subscribe()
        )
    }

}
