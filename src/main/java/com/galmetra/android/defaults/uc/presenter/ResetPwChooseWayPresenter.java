/*
 * Backs the screen for choosing a password-reset route: sending a reset email, fetching the bound
 * phone number, checking whether reset by phone is allowed for a corpcode, and fetching a
 * verification code. Each flow runs a ResponseModel through applySchedulersAndHandleError and
 * keeps its subscription in its own mSubscription slot, 0 to 3, so no two flows share a slot. The
 * first three show progress and hide it on either outcome; getVerifyCode shows none. Every
 * callback checks mView for null, and every error is turned into an AppErrorInfo shown on the
 * view.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.ResetPwChooseWayModel;
import com.galmetra.android.defaults.uc.view.ResetPwChooseWayView;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import rx.Observable;
import rx.Observer;

public class ResetPwChooseWayPresenter
    extends BaseMVPPresenter<ResetPwChooseWayView, ResetPwChooseWayModel> {

  public ResetPwChooseWayPresenter(ResetPwChooseWayView resetPwChooseWayView) {
    attachView(resetPwChooseWayView);
  }

  @Override
  protected ResetPwChooseWayModel initModel() {
    return new ResetPwChooseWayModel(this);
  }



  /**
   * loginAccessId is only forwarded to the model; the emitted string goes to onEmailSendSuccess as
   * the address.
   */
  public void sendEmail(String corpCode, String loginName, String loginAccessId) {
    mView.showProgress();
    Observable<ResponseModel<String>> observable = mModel.sendEmail(corpCode, loginName,loginAccessId);
    mSubscription[0] = observable.compose(RxJavaUtil.<String> applySchedulersAndHandleError())
        .subscribe(new Observer<String>() {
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
          public void onNext(String emailAddr) {
            if(mView != null) {
              mView.hideProgress();
              mView.onEmailSendSuccess(emailAddr);
            }
          }
        });
  }

  public void getBindPhoneNum(String corpCode, String loginName) {
    mView.showProgress();
    // The emitted string is handed to the view as the bound phone number, with no check for empty.
    Observable<ResponseModel<String>> observable = mModel.getBindPhoneNum(corpCode, loginName);
    mSubscription[1] = observable.compose(RxJavaUtil.<String> applySchedulersAndHandleError())
        .subscribe(new Observer<String>() {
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
          public void onNext(String s) {
            if(mView != null) {
              mView.hideProgress();
              mView.onGetBindPhoneNumSuccess(s);
            }
          }
        });
  }

  public void checkAllowResetPwByPhone(String corpcode) {
    mView.showProgress();
    // The emitted Boolean goes straight to setPhoneSellectionState, so false is shown as a state,
    // not treated as an error.
    Observable<ResponseModel<Boolean>> observable = mModel.checkAllowResetPwByPhone(corpcode);
    mSubscription[2] = observable.compose(RxJavaUtil.<Boolean> applySchedulersAndHandleError())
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
              mView.setPhoneSellectionState(b);
            }
          }
        });
  }

  /**
   * Unlike the method of the same name in ResetCheckAccountPresenter, the code is shown as
   * received, with no TbcAESUtil decoding and no empty check.
   */
  public void getVerifyCode(String corpCode, String loginName) {
    Observable<ResponseModel<String>> observable =  mModel.getVerifyCode(corpCode, loginName);
      mSubscription[3] = observable.compose(RxJavaUtil.<String> applySchedulersAndHandleError())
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
              if(mView != null) {
                mView.showVerifyCode(validateCode);
              }
            }
          });
  }
  
}
