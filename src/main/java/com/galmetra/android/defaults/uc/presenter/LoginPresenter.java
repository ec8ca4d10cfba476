/*
 * Drives the login screen: each entry point asks LoginModel.baseLogin for a special code and
 * routes the result to the view. A successful login stores preference flags, then either opens the
 * override screen (code "speeding") or starts post-login loading. Any error goes to
 * onLoginFailure, which picks between a forced password change, Wx account binding, or an error
 * shown on the view. Subscriptions are kept in the shared mSubscription array: login and
 * loginForBindWx use slot 0, fastLogin slot 1, and handleWxLoginOnCallBack and refreshValidateCode
 * slot 2.
 */
package com.galmetra.android.defaults.uc.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.model.LoginModel;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import rx.Observable;
import rx.Observer;

public class LoginPresenter
        extends BaseMVPPresenter<LoginView, LoginModel> {


  /**
   * Attaches the view that every callback below reports to.
   */
  public LoginPresenter(LoginView view) {
    attachView(view);
  }

  @Override
  protected LoginModel initModel() {
    // The model is built with this presenter, so it can report back through public callbacks such
    // as loadNecessaryDataSuccess and loadNecessaryDataFailed.
    return new LoginModel(this);
  }

  public void login(
      String corpCode, String loginName, String passWord, String verifyCode,
      boolean isRemberPassword
  ) {
    // Passes null for the Wx user info, unlike handleWxLoginOnCallBack, which passes the info with
    // empty credentials.
    Observable<String> observable =
        mModel.baseLogin(corpCode, loginName, passWord, verifyCode, null);
    mSubscription[0] = observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        onLoginFailure(e, corpCode, loginName, passWord, null, null);
      }

      @Override
      public void onNext(String specialCode) {
        // Both flags are stored on every successful emission, before either branch runs.
        TbcSPUtils.getSP().put("remember_password", isRemberPassword);
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
        // The match ignores case, so "SPEEDING" also opens the override screen; any other code,
        // including null, goes to onLoginSuccess.
        if("speeding".equalsIgnoreCase(specialCode)) {
          onLoginOverride();
        } else {
          onLoginSuccess();
        }
      }
    });
  }

  public void loginForBindWx(
      String corpCode, String loginName, String passWord, String verifyCode,
      boolean isRemberPassword, WxLoginUserInfo wxLoginUserInfo
  ) {
    mView.showProgress();
    Observable<String> observable =
        mModel.baseLogin(corpCode, loginName, passWord, verifyCode, null);
    // After login emits its special code s, relatedWx runs and is zipped with just(s). What
    // reaches onNext is the login's code, and only once the relation call has also emitted. An
    // error from either call ends in onLoginFailure.
    mSubscription[0] = observable
        .flatMap(
            s -> Observable.zip(
                mModel.relatedWx(wxLoginUserInfo),
                Observable.just(s),
                (v, s1) -> s1)
        )
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            onLoginFailure(e, corpCode, loginName, passWord, null, null);
          }

          @Override
          public void onNext(String specialCode) {
            TbcSPUtils.getSP().put("remember_password", isRemberPassword);
            if("speeding".equalsIgnoreCase(specialCode)) {
              onLoginOverride();
            } else {
              onLoginSuccess();
            }
            // The Wx profile fields are written after routing, on the same successful emission.
            TbcSPUtils.getSP().put("wechat_open_id", wxLoginUserInfo.getOpenid());
            TbcSPUtils.getSP().put("wechat_union_id", wxLoginUserInfo.getUnionid());
            TbcSPUtils.getSP().put("wechat_nickname", wxLoginUserInfo.getNickname());
            TbcSPUtils.getSP().put("wechat_head_img_url", wxLoginUserInfo.getHeadimgurl());
          }
        });
  }

  public void toWxLogin(Activity activity) {
    new WxLoginUtil(activity).wxLogin("third_login_state");
  }

  public void handleWxLoginOnCallBack(String corpCode, String loginName,
                                      boolean isRemberPassword, Activity activity,
                                      WxLoginUserInfo wxLoginUserInfo) {
    mView.showProgress();
    // Logs in by Wx identity alone: all four credential strings are empty and only the Wx user
    // info is passed.
    Observable<String> observable =
        mModel.baseLogin("", "", "", "", wxLoginUserInfo);
    mSubscription[2] = observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // Passes the activity and Wx info so the NOT_RELATED branch of onLoginFailure can open the
        // binding screen; the password is empty here.
        onLoginFailure(e, corpCode, loginName, "", wxLoginUserInfo, activity);
      }

      @Override
      public void onNext(String specialCode) {
        mView.hideProgress();
        TbcSPUtils.getSP().put("remember_password", isRemberPassword);
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
        if("speeding".equalsIgnoreCase(specialCode)) {
          onLoginOverride();
        } else {
          onLoginSuccess();
        }
      }
    });
  }


  public void fastLogin(final String corpCode, final String loginName, final String passWord, final String verifyCode,
                        final boolean isRemberPassword) {
	  mView.showProgress();
	  Observable<String> baseLoginObservable = mModel.baseLogin(corpCode, loginName, passWord, verifyCode, null);
	  // The login's emitted value is dropped, and the login check type is fetched next.
	  // applySchedulersAndHandleError yields an Integer, and a failure in either call ends in
	  // onLoginFailure.
	  Observable<Integer> observable = baseLoginObservable.flatMap(
			  s -> ServiceManager.getService(UcService.class).loadLoginCheckType().compose(RxJavaUtil.<Integer> applySchedulersAndHandleError()));
	  mSubscription[1] = observable.compose(RxJavaUtil.<Integer>applySchedulers()).subscribe(new Observer<Integer>() {
		  @Override
		  public void onCompleted() {
	
		  }
	
		  @Override
		  public void onError(Throwable e) {
			  onLoginFailure(e, corpCode, loginName, passWord, null, null);
		  }
	
		  @Override
		  public void onNext(Integer loginCheckType) {
			  mView.hideProgress();
			  TbcSPUtils.getSP().put("remember_password", isRemberPassword);
			  TbcSPUtils.getSP().put("agreed_privacy_policy", true);
			  // Fast login does not call onLoginSuccess or its data loads; only the check type is
			  // handed to the view.
			  onFastLoginSuccess(loginCheckType);
		  }
	  });
  }



  /**
   * Maps a failed login to one of three outcomes by error code. wxLoginUserInfo and activity are
   * non-null only when called from handleWxLoginOnCallBack; login, loginForBindWx and fastLogin
   * pass null for both.
   */
  private void onLoginFailure(
      Throwable e, String corpCode, String loginName, String passWord,
      WxLoginUserInfo wxLoginUserInfo, Activity activity
  ) {

    AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
    // 20001: the password has to be changed before logging in
    if(String.valueOf(20001).equals(info.getErrorCode())) {
      // The typed password and the error cause are forwarded, the cause becoming the message.
      needModifyPwd(corpCode, loginName, passWord, info.getCause());
    } else if("NOT_RELATED".equals(info.getErrorCode())) {
      new WxLoginUtil(activity).navigateToBindWxAccountActivity(wxLoginUserInfo, corpCode,
          loginName);
    } else {
      //解密err错误
      String cause = info.getCause();
      String decodeCause="";
      // Only a non-empty hex string longer than four characters is decoded. For example, a cause
      // of "1A2B" (four characters) or plain text leaves data as the empty string, while the raw
      // cause stays in info.
      if(StringUtils.isNotEmpty(cause) && StringUtils.isHexString(cause) && cause.length()>4){
		  decodeCause = TbcAESUtil.INSTANCE.decode(cause);
      }
      info.setData(decodeCause);
      // Progress is hidden only in this branch; the other two branches call navigation methods on
      // the view instead.
      mView.hideProgress();
      mView.handleLoginError(info);
    }
  }

  private void onLoginOverride() {
    mView.navigateToLoginOverrideActivity();
  }
  

  private void onLoginSuccess() {

    // The key is set to true once and is not cleared here, so later logins skip the write.
    boolean isNewSignin =
        TbcSPUtils.getSP().getBoolean("sp_key_yth_update");
    if(!isNewSignin) {
      TbcSPUtils.getSP().put("sp_key_yth_update", true, true);
    }

    // Both the necessary and the unnecessary data loads are started, then InitCenter runs its
    // post-login setup with the application instance.
    mModel.loadNecessaryData();
    mModel.loadUnnecessaryData();
    InitCenter.initAfterLogin(MainApplication.getInstance());
  }

  private void onFastLoginSuccess(int loginCheckType) {
	  mView.navigateToFastLoginActivity(loginCheckType);
  }

  /**
   * A failure here hides progress before showing the error; loadUnnecessaryDataFailed only shows
   * the message.
   */
  public void loadNecessaryDataFailed(AppErrorInfo appErrorInfo) {
    mView.hideProgress();
    mView.showErrorMessage(appErrorInfo);
  }

  public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
    mView.showErrorMessage(appErrorInfo);
  }

  private void needModifyPwd(String corpCode, String loginName, String password, String msg) {
    mView.navigationToFirstModifyPwdActivity(corpCode, loginName, password, msg);
  }

  /**
   * The emitted code is decoded with TbcAESUtil before display. An empty or null code leaves the
   * view unchanged, and onError does nothing.
   */
  public void refreshValidateCode(String accessLoginId) {
    Observable<ResponseModel<String>> observable = mModel.refreshValidateCode(accessLoginId);
    mSubscription[2] = observable.compose(RxJavaUtil.<String> applySchedulersAndHandleError())
        .subscribe(new Observer<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(String validateCode) {
			  String decodeValidateCode="";
            if(StringUtils.isNotEmpty(validateCode)){
				decodeValidateCode = TbcAESUtil.INSTANCE.decode(validateCode);
				mView.refreshValidateCode(decodeValidateCode);
            }

          }
        });
  }

  /**
   * This method and the two below pass the same image, content URL and title to different view
   * destinations.
   */
  public void loadNecessaryDataSuccess(String imgUrl, String contentUrl, String contentTitle) {

    mView.navigationToNextPage(imgUrl, contentUrl, contentTitle);

  }

  public void showLoginChooseCorpPopup(String imgUrl, String contentUrl, String contentTitle) {

    mView.showChooseCorpPopup(imgUrl, contentUrl, contentTitle);

  }
  public void goJXSHomePage(String imgUrl, String contentUrl, String contentTitle) {

    mView.goToJXSHomePage(imgUrl, contentUrl, contentTitle);

  }


}
