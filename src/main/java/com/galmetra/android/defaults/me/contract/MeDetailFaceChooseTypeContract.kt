/*
 * Pairs the frame chooser's view, which receives the loaded frame info, with its presenter, which
 * loads that info and saves the chosen frame id, where the id may be null.
 */
package com.galmetra.android.defaults.me.contract

import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface MeDetailFaceChooseTypeContract {

    interface View : IBaseView {
        fun getQueryFaceFrameInfoResult(queryFaceFrameInfoBean: QueryFaceFrameInfoBean)
    }

    interface Presenter : IPresenter<View> {
        fun getQueryFaceFrameInfo()
        fun saveUserFaceFrame(id: String?)
    }
}
