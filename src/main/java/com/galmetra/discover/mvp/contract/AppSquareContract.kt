package com.galmetra.discover.mvp.contract

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface AppSquareContract {

    interface View : IBaseView {
        /**
         * The list was loaded and saved through biz_discover_provide; the saved list is
         * GlobalData's allMobileAppList.
         */
        fun getListMobileAppByConditionNewResult()
    }

    interface Presenter : IPresenter<View> {
        fun getListMobileAppByConditionNew(showWhere: String?, platform: String?, cloudVersion: String?)
    }
}
