/*
 * Drives the phone branch of password reset: sendSeccodeMessage asks the model to send a
 * security-code message, and checkSeccode verifies the code the user entered. Both show progress
 * and keep their subscriptions in slots 0 and 1. Both hide progress on any outcome and turn errors
 * into an AppErrorInfo on the view, checking mView for null first.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.model.ResetPwPhoneSeccodeModel;
import com.galmetra.android.defaults.uc.view.ResetPwPhoneSeccodeView;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import rx.Observable;
import rx.Observer;

public class ResetPwPhoneSeccodePresenter
    extends BaseMVPPresenter<ResetPwPhoneSeccodeView, ResetPwPhoneSeccodeModel> {

  public ResetPwPhoneSeccodePresenter(ResetPwPhoneSeccodeView resetPwPhoneSeccodeView) {
    attachView(resetPwPhoneSeccodeView);
  }

  @Override
  protected ResetPwPhoneSeccodeModel initModel() {
    return new ResetPwPhoneSeccodeModel(this);
  }

  public void sendSeccodeMessage(String corpcode, String loginName) {
    mView.showProgress();
    Observable<ResponseModel<Boolean>> observable = mModel.sendSeccodeMessage(corpcode, loginName);
    mSubscription[0] = observable.compose(RxJavaUtil.<Boolean> applySchedulersAndHandleError())
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if(mView != null) {
              mView.hideProgress();
              mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }
          }

          @Override
          public void onNext(Boolean b) {
            if(mView != null) {
              mView.hideProgress();
              // A false reply only hides progress; onMessageSendSuccess runs just for true.
              if(b) {
                mView.onMessageSendSuccess();
              }
            }
          }
        });
  }

  public void checkSeccode(String corpCode, String loginName, String seccode) {
    mView.showProgress();
    Observable<ResponseModel<Boolean>> observable = mModel.checkSeccode(corpCode, loginName, seccode);
    mSubscription[1] = observable.compose(RxJavaUtil.<Boolean> applySchedulersAndHandleError())
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if(mView != null) {
              mView.hideProgress();
              mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }
          }

          @Override
          public void onNext(Boolean b) {
            if(mView != null) {
              mView.hideProgress();
              // A false result counts as a wrong code rather than an error, so it shows the
              // localized toast instead of showErrorMessage.
              if(b) {
                mView.onSeccodeCheckSuccess();
              } else {
                mView.showToast(ResourcesUtils.getString(R.string.login_validate_verification_code_error));
              }
            }
          }
        });
  }

}
