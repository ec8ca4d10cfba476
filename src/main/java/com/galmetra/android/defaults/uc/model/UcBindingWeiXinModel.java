/*
 * Holds the presenter for the WeChat binding screen and calls the base detach logic; it makes no
 * requests.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.uc.presenter.UcBindingWeiXinPresenter;

public class UcBindingWeiXinModel extends BaseMVPModel {

    private UcBindingWeiXinPresenter mUcBindingWeiXinPresenter;

    public UcBindingWeiXinModel(UcBindingWeiXinPresenter mUcBindingWeiXinPresenter) {
        this.mUcBindingWeiXinPresenter = mUcBindingWeiXinPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
