/*
 * Loads the app-square list through AppSquareModel and passes the successful result, as JSON, to
 * the biz_discover_provide component. It then tells the view the load finished, while errors
 * become a toast. The subscription goes through BasePresenter.addSubscription.
 */
package com.galmetra.discover.mvp.presenter

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.discover.mvp.contract.AppSquareContract
import com.galmetra.discover.mvp.model.AppSquareModel
import com.galmetra.discover.ui.AppSquareFragment
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class AppSquarePresenter : BasePresenter<AppSquareContract.View>(), AppSquareContract.Presenter {

    private val appSquareModel = AppSquareModel()

    override fun getListMobileAppByConditionNew(showWhere: String?, platform: String?, cloudVersion: String?) {
        addSubscription(appSquareModel.getListMobileAppByConditionNew(showWhere, platform, cloudVersion).subscribe(
                {
                    // The list is serialized to one JSON string and sent as the no-key param, so
                    // the receiving action must parse it. The result of call() is ignored.
                    CC.obtainBuilder("biz_discover_provide")
                            .setActionName("discover_request_savematerialinfo_and_mobileapp")
                            .setContext((mRootView as AppSquareFragment).context)
                            .setParamWithNoKey(GsonUtils.toJson(it)).build().call()
                    // The view receives no data and is only told to continue once the component
                    // call returns.
                    mRootView?.getListMobileAppByConditionNewResult()
                },
                { e ->
                    mRootView?.showToast(ExceptionHandle.handleMessage(e))
                }
        ))
    }


}
