package com.galmetra.biz.index.mvp.contract

import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import razerdp.basepopup.BasePopupWindow

interface IndexTabContract {

    interface View : IBaseView {
        fun showAppUpdateDialog(bean: AppVersionBean)

        fun showAutoSignInPopup(popupWindow: BasePopupWindow)

        fun showPopularizePopup(bean: PopUpInfoBean)
    }

    interface Presenter : IPresenter<View> {
        /** The settings kept for other screens: short videos shown, live water mark. */
        fun loadJudgeInfo()

        /** The start-up pop-ups: update, auto sign-in, promotion. */
        fun getAllPopUpInfo()
    }
}
