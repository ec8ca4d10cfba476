package com.galmetra.android.defaults.me.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.me.contract.MeDetailFaceChooseTypeContract
import com.galmetra.android.defaults.me.model.MeDetailFaceChooseTypeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class MeDetailFaceChooseTypePresenter : BasePresenter<MeDetailFaceChooseTypeContract.View>(),
    MeDetailFaceChooseTypeContract.Presenter {

    private val model = MeDetailFaceChooseTypeModel()

    override fun getQueryFaceFrameInfo() {
        addSubscription(model.queryFaceFrameInfo().subscribe({
            mRootView?.getQueryFaceFrameInfoResult(it)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }

    /**
     * Sent as the chooser closes, so the request is not tied to the view: it completes after the
     * screen is gone, and a failure is told by a toast of the app.
     */
    override fun saveUserFaceFrame(id: String?) {
        model.saveUserFaceFrame(id ?: "").subscribe({}, {
            ToastUtils.showShort(ExceptionHandle.handleMessage(it))
        })
    }
}
