/*
 * Presents the account check that starts a password reset. checkAccount shows progress and hands
 * the inputs to the model, and the public callbacks checkAccountFailed and checkAccountSuccess
 * hide progress and report the result. getVerifyCode fetches, decodes and shows a verification
 * code, keeping its subscription in slot 0. Every callback checks mView for null before touching
 * the view.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.ResetCheckAccountModel;
import com.galmetra.android.defaults.uc.view.ResetCheckAccountView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import rx.Observable;
import rx.Observer;

public class ResetCheckAccountPresenter
    extends BaseMVPPresenter<ResetCheckAccountView, ResetCheckAccountModel> {

  public ResetCheckAccountPresenter(ResetCheckAccountView resetCheckAccountView) {
    attachView(resetCheckAccountView);
  }

  @Override
  protected ResetCheckAccountModel initModel() {
    return new ResetCheckAccountModel(this);
  }

  /**
   * No subscription is kept here; on this presenter's side, progress stays visible until one of
   * the two callbacks below runs.
   */
  public void checkAccount(String corpCode, String loginName, final String validateCode) {
    mView.showProgress();
    mModel.checkAccount(corpCode, loginName, validateCode);
  }

  /**
   * Besides the error, the view receives the validate code and whether it must be shown, in that
   * order of calls.
   */
  public void checkAccountFailed(AppErrorInfo appErrorInfo,boolean isNeedCode,String validateCode) {
    if(mView != null) {
      mView.hideProgress();
      mView.showErrorMessage(appErrorInfo);
      mView.needShowCode(validateCode,isNeedCode);
    }

  }

  /**
   * loginAccessId is passed on unchanged to the next step.
   */
  public void checkAccountSuccess(String loginAccessId){
    if(mView != null) {
      mView.hideProgress();
      mView.toNextStep(loginAccessId);
    }
  }
  public void getVerifyCode(String corpCode, String loginName){
    Observable<ResponseModel<String>> observable =  mModel.getVerifyCode(corpCode, loginName);
    mSubscription[0] = observable.compose(RxJavaUtil.<String> applySchedulersAndHandleError())
        .subscribe(new Observer<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if(mView != null) {
              mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }
          }

          @Override
          public void onNext(String validateCode) {
			  String decodeValidateCode="";
            // Decodes only a non-empty code; an empty reply leaves the view as it was, and true
            // tells needShowCode to display the decoded code.
            if(mView != null && StringUtils.isNotEmpty(validateCode)){
			  decodeValidateCode = TbcAESUtil.INSTANCE.decode(validateCode);
              mView.needShowCode(decodeValidateCode,true);
            }
          }
        });
  }
}
