/*
 * Entry screen that logs the user in automatically from its intent and then routes to the next
 * screen. initData picks one of four paths: the help guide on a first start without a login name,
 * single sign-on for the "sso" action, WeChat login, or password login. The last two also pass the
 * remember_password preference. WelcomePresenter does the work and calls back through the
 * WelcomeView methods, each of which starts the next activity and finishes this one; the failure
 * and password-change routes first call stopGetData.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.DialogUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView {

  private WelcomePresenter mWelcomePresenter;
  /**
   * Saved from the intent on the non-SSO paths; it stays null on the guide and SSO paths.
   */
  private String loginMethod;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_welcome_activity);
    initComponents();
    initData();
  }

  private void initComponents() {
    mWelcomePresenter = new WelcomePresenter(this);
  }

  private void initData() {
    final Intent intent = getIntent();
    // The first start with no account to log in with (from the launcher) shows the guide, which
    // then opens the login screen.
    if (HelpLocalDataSource.isFirstLogin() && intent.getStringExtra("loginName") == null) {
      startActivity(new Intent(this, HelpActivity.class).putExtra(UcConstants.LOGIN_METHOD, "login_method_firstLogin"));
      finish();
      return;
    }
    // For the sso action, company, name and sign come from the extras, and the timestamp is 0 when
    // absent.
    if ("sso".equals(intent.getAction())){
      String crop = intent.getStringExtra("corpCode");
      String loginId = intent.getStringExtra("loginName");
      String sign = intent.getStringExtra("sign");
      long timestamp = intent.getLongExtra("timestamp",0);
      mWelcomePresenter.loadSsoData(crop,loginId,sign,timestamp);
    }else {
      // Defaults to false when the preference was never stored.
      final boolean rememberPassword = TbcSPUtils.getSP()
          .getBoolean("remember_password", false);
      loginMethod = intent.getStringExtra(UcConstants.LOGIN_METHOD);
      final String corpCode = intent.getStringExtra("corpCode");
      final String loginName = intent.getStringExtra("loginName");
      // The method is compared ignoring case; any other or missing method falls back to password
      // login with the passWord extra.
      if (UcConstants.WX_LOGIN.equalsIgnoreCase(loginMethod)) {
        String openId = intent.getStringExtra(UcConstants.WX_OPENID);
        String unionId = intent.getStringExtra(UcConstants.WX_UNIONID);
        String nickname = intent.getStringExtra(UcConstants.WX_NICKNAME);
        String headimgurl = intent.getStringExtra(UcConstants.WX_HEADIMGURL);
        // Built from the four WeChat extras, any of which may be null.
        WxLoginUserInfo wxLoginUserInfo = new WxLoginUserInfo(openId, unionId, nickname, headimgurl);
        mWelcomePresenter.wxLogin(corpCode, loginName, wxLoginUserInfo, rememberPassword, this);
      } else {
        final String passWord = intent.getStringExtra("passWord");
        mWelcomePresenter.loadData(corpCode, loginName, passWord, "", rememberPassword);
      }
    }

  }



  @Override
  public void navigationToNextPage(String imgUrl, String adContentUrl, String adContentTitle) {
    // Uses isBlank, so a whitespace-only URL also leads to the home tabs rather than the ad
    // screen.
    if (!StringUtils.isBlank(imgUrl)) {
      final Intent intentAd = new Intent();
      intentAd.setClass(this, AdActivity.class);
      intentAd.putExtra(UcConstants.AD_IMG_URL, imgUrl);
      intentAd.putExtra("AD_CONTENT_URL", adContentUrl);
      intentAd.putExtra("AD_CONTENT_TITLE", adContentTitle);
      startActivity(intentAd);
    } else {

      final Intent intent = new Intent();
      Class indexTabActivityClass = CC.obtainBuilder("biz_index")
          .setActionName("index_intent_index_tab_activity")
          .build()
          .call()
          .getDataItemWithNoKey();
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.setClass(this, indexTabActivityClass);
      startActivity(intent);
    }
    finish();
  }


  @Override
  public void navigationToLoginActivity(AppErrorInfo loginFailure) {
    // Stops the presenter's loading before leaving. The failure travels as the fastLoginFailure
    // extra, and any captcha is decrypted first, so the login screen receives it as
    // validateCodeKey.
    mWelcomePresenter.stopGetData();
    final Intent intent = new Intent();
    intent.setClass(this, LoginActivity.class);
    intent.putExtra("fastLoginFailure", loginFailure);
    if (StringUtils.isNotEmpty(loginFailure.getVerifyCode())) {
      intent.putExtra("validateCodeKey",
          TbcAESUtil.INSTANCE.decode(loginFailure.getVerifyCode()));
    }
    startActivity(intent);
    finish();
  }


  @Override
  public void navigationToFirstModifyPwdActivity(String crop, String loginName, String password,
      String toastMsg) {
    showToast(toastMsg);
    mWelcomePresenter.stopGetData();
    final Intent intent = new Intent();
    // Opens the first-change screen directly, passing the company, name and password just used as
    // fmp_ extras.
    intent.setClass(this, FirstModifyPwdActivity.class);
    intent.putExtra("fmp_crop_code", crop);
    intent.putExtra("fmp_login_name", loginName);
    intent.putExtra("fmp_password", password);
    startActivity(intent);
    finish();
  }


  @Override
  public void navigateToLoginOverrideActivity() {
    Intent intent = new Intent(this, LoginOverrideActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * The empty body skips the base class's status bar setup on this screen.
   */
  @Override
  protected void setStatusBar() {
  }

  @Override
  public void showErrorMessage(AppErrorInfo error) {
    // Uses the application as the toast context, so the toast does not depend on this activity,
    // which finishes on every navigation.
    ActivityUtils.showShortToast(MainApplication.getInstance(), error.getCause());
  }

  @Override
  protected void onDestroy() {
    // Detaches the view from the presenter before the activity is torn down.
    mWelcomePresenter.detachView();
    super.onDestroy();

  }
  @Override
  public void onBackPressedSupport() {
    // Back shows the app exit dialog instead of just closing this screen.
    DialogUtils.showAppExitDialog(mContext);
  }
}
