/*
 * Binds a UcBindingWeiXinView to a UcBindingWeiXinModel and has no methods beyond its constructor
 * and initModel.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.uc.model.UcBindingWeiXinModel;
import com.galmetra.android.defaults.uc.view.UcBindingWeiXinView;

public class UcBindingWeiXinPresenter extends BaseMVPPresenter<UcBindingWeiXinView,UcBindingWeiXinModel> {

  public UcBindingWeiXinPresenter(UcBindingWeiXinView ucBindingWeiXinView) {
    attachView(ucBindingWeiXinView);
  }

  @Override
  protected UcBindingWeiXinModel initModel() {
    // As in the other presenters, the model is built with this presenter.
    return new UcBindingWeiXinModel(this);
  }
}
