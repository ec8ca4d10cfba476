/*
 * Lets a user link a WeChat identity to an existing account by logging in with company code, user
 * name, password and, when the server asks for it, an image captcha. The intent supplies the
 * WeChat user info and a prefilled name and company. Text watchers on every input re-evaluate
 * whether the submit button is enabled. A click re-checks the fields and hands them, with the
 * WeChat info, to LoginPresenter.loginForBindWx. The presenter answers through the LoginView
 * callbacks here, which show a dialog or toast and reveal a captcha on error, or move on to an ad
 * screen, the home tabs, a password reset, an override screen, fast login, or a company choice
 * with single sign-on; initData must run before initView because initView fills the inputs from
 * the fields initData sets.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.ui.popup.ChooseDiffCorpcodePopup;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.constant.LoginBizConstant;
import com.galmetra.lib.base.utils.SSOUtil;
import com.galmetra.lib.base.utils.TbcAESUtil;

import kotlin.Unit;

public class UcBindingWeiXinActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

  private String accessLoginId;
  /**
   * Holds the shared VerificationUtil instance once a captcha has been drawn; it is null until
   * then.
   */
  private VerificationUtil verificationUtil;
  private String corpCode;
  private String loginName;
  /**
   * WeChat identity read from the intent and forwarded unchanged with every bind-login request; it
   * is null if the caller left out the extra.
   */
  WxLoginUserInfo wxLoginUserInfo;

  @BindView(R.id.uc_binding_weixin_corpcode_edittext)
  EditTextWithClear mCorpcodeEdittext;
  @BindView(R.id.uc_binding_weixin_username_edittext)
  EditTextWithClear mUsernameEdittext;
  @BindView(R.id.uc_binding_weixin_password_edittext)
  EditTextWithClear mPasswordEdittext;
  @BindView(R.id.uc_binding_weixin_verification_edittext)
  EditTextWithClear mVerificationEdittext;
  @BindView(R.id.login_verification_img)
  ImageView mVerificationImg;
  @BindView(R.id.uc_binding_weixin_verification_layout)
  LinearLayout mVerificationLayout;
  @BindView(R.id.uc_binding_weixin_btn)
  Button mUcBindingWeixinBtn;
  @BindView(R.id.uc_binding_weixin_activity)
  LinearLayout mUcBindingWeixinActivity;
  @BindView(R.id.uc_binding_weixin_tips)
  TextView mUcBindingWeixinTips;
  @BindView(R.id.uc_binding_weixin_corpcode_ll)
  LinearLayout mUcBindingWeixinCorpcodeLl;

  /**
   * Creates the LoginPresenter bound to this view; its results come back through the LoginView
   * methods in this class.
   */
  @Override
  protected LoginPresenter initPresenter() {
    return new LoginPresenter(this);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_binding_wei_xin_activity);
    initData();
    initView();
  }

  private void initData() {
    Intent mIntent = getIntent();
    // Extras read here: the parcelable WeChat info, LOGIN_NAME and CORPCODE; initView later puts
    // the last two into the inputs.
    wxLoginUserInfo = mIntent.getParcelableExtra("wxLoginUserInfo");
    loginName = mIntent.getStringExtra("LOGIN_NAME");
    corpCode = mIntent.getStringExtra("CORPCODE");
    String tips = ResourcesUtils
        .getString(R.string.wechat_bind_account_tips, ResourcesUtils.getString(R.string.app_name));
    mUcBindingWeixinTips.setText(tips);
    // The literal is never empty, so this branch runs every time: the company row is hidden and
    // any CORPCODE extra is replaced by "yth". initView then writes that value into the hidden
    // field, so the non-empty checks below still see a company code.
    if (!StringUtils.isEmpty("yth")) {
      mUcBindingWeixinCorpcodeLl.setVisibility(View.GONE);
      corpCode = "yth";
    }
  }

  private void initView() {
    initFinishBtn(R.id.return_btn);
    // The text is set before the watcher is attached, so prefilling does not trigger a button
    // check.
    mCorpcodeEdittext.setText(corpCode);
    mCorpcodeEdittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each of the four watchers recomputes the button state on every keystroke, so clearing
        // any required field disables submit at once.
        checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
            mUsernameEdittext, mPasswordEdittext);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    mUsernameEdittext.setText(loginName);
    mUsernameEdittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
            mUsernameEdittext, mPasswordEdittext);

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    mPasswordEdittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
            mUsernameEdittext, mPasswordEdittext);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // This watcher also passes only the three main fields; the captcha itself is checked inside
    // checkInfoNotEmptyAndUpdateBtnState while its row is visible.
    mVerificationEdittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
            mUsernameEdittext, mPasswordEdittext);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    mUcBindingWeixinBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToLogin();
      }
    });
    mVerificationImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the image asks for a new captcha for the current session's access login id; the
        // presenter answers in refreshValidateCode(String).
        mPresenter.refreshValidateCode(SessionUtil.getAccessLoginId());
      }
    });
  }

  private void goToLogin() {
    // Re-checked at click time so a toast names the first blank field; the captcha is not part of
    // this check.
    if (isInfoNotEmpty(mCorpcodeEdittext, mUsernameEdittext, mPasswordEdittext)) {
      handleLogin();
    }
  }

  private void handleLogin() {
    // When offline the click does nothing: no request is made and no message is shown.
    if (NetworkUtils.isConnected()) {
      // The captcha text is sent even when its row is hidden; in that case it holds whatever was
      // last typed, or is empty.
      mPresenter.loginForBindWx(mCorpcodeEdittext.getText().toString(),
          mUsernameEdittext.getText().toString(),
          mPasswordEdittext.getText().toString(),
          mVerificationEdittext.getText().toString(), false, wxLoginUserInfo);
    }
  }

  @Override
  public void handleLoginError(final AppErrorInfo error) {
    if (error != null) {
      // 20002: account is not allowed to log in for binding
      if (String.valueOf(20002).equals(error.getErrorCode())) {
        // Builds a one-button notice: the cancel button is hidden, the confirm button is restyled,
        // and the content gets 40dp of padding on the left and right; the only action is to
        // dismiss.
        final TbcShowDialog dialog = new TbcShowDialog(this,
            ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
        dialog.show();
        dialog.canDialog.setVisibility(View.GONE);
        dialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
        dialog.disContentI
            .setPadding(DensityUtil.dip2px(this, 40.0F), 0, DensityUtil.dip2px(this, 40.0F), 0);
        dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
      } else {
        showErrorMessage(error);
      }
      // Runs for every error, 20002 included. An encrypted captcha in the response is decrypted
      // and drawn. With none, the captcha row keeps its current state.
      if (!StringUtils.isEmpty(error.getVerifyCode())) {
        randomVerificationImg(TbcAESUtil.INSTANCE.decode(error.getVerifyCode()));
      }
    }
  }

  @Override
  public void navigationToNextPage(String imgUrl, String adContentUrl, String adContentTitle) {
    // With an ad image URL the ad screen opens first. Otherwise the home tab screen, whose class
    // comes from the biz_index component, starts in a new task with the old one cleared, so Back
    // cannot return here. Either way this activity finishes.
    if (!StringUtils.isEmpty(imgUrl)) {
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
      intent.setClass(mContext, indexTabActivityClass);
      startActivity(intent);
    }
    finish();
  }

  @Override
  public void goToJXSHomePage(String imgUrl, String adContentUrl, String adContentTitle) {
    // As on the login screen: the dealer company's home, through its single sign-on.
    hideProgress();
    // Users already in the ythjxs company go straight on. Everyone else gets a single sign-on URI
    // built from the secret, that company and the typed user name, which is handed to the
    // biz_mine_provide component.
    if (GlobalData.getInstance().getUserInfo().getCorpCode().equals("ythjxs")) {
      navigationToNextPage(imgUrl, adContentUrl, adContentTitle);
    } else {
      CC.obtainBuilder("biz_mine_provide").setActionName("mine_sso_login_provide")
          .setParamWithNoKey(SSOUtil.getSSOUri("YOUR_SSO_SECRET", "ythjxs", mUsernameEdittext.getText().toString()))
          .setContext(mContext)
          .build()
          .call();
    }
  }

  /**
   * Checks the fields in the given order and stops at the first one that is empty or
   * whitespace-only, showing its content description as the toast. For example, with a user name
   * of "  " the user name toast is shown, false is returned and the password is never checked.
   */
  public boolean isInfoNotEmpty(EditText... editText) {

    for (EditText text : editText) {
      if (StringUtils.isSpace(text.getText().toString())) {
        ActivityUtils.showShortToast(this, text.getContentDescription().toString());
        return false;
      }
    }
    return true;
  }

  /**
   * 检查信息并更新按钮状态
   *
   * @param editText 待检查信息是否完整的编辑框
   */
  public void checkInfoNotEmptyAndUpdateBtnState(EditText... editText) {
    // For example, with all three fields filled but the captcha row visible and its input empty,
    // enabled ends false and the button is disabled; once the row is hidden, the captcha no longer
    // matters.
    boolean enabled = true;
    for (EditText text : editText) {
      if (StringUtils.isSpace(text.getText().toString())) {
        enabled = false;
        break;
      }
    }

    if (mVerificationLayout.getVisibility() == View.VISIBLE) {
      if (StringUtils.isSpace(mVerificationEdittext.getText().toString())) {
        enabled = false;
      }
    }
    if (!enabled) {
      mUcBindingWeixinBtn.setEnabled(false);
    } else {
      mUcBindingWeixinBtn.setEnabled(true);
    }
  }

  @Override
  public void refreshValidateCode(String verificationCode) {
    randomVerificationImg(verificationCode);
  }

  private void randomVerificationImg(String verifyCode) {
    // The literal text "null" counts as no captcha, as do null and empty. In those cases the row
    // is hidden, which also removes the captcha from the button check.
    if (!StringUtils.isEmpty(verifyCode) && !"null".equals(verifyCode)) {
      verificationUtil = VerificationUtil.getInstance();
      Bitmap bitmap = verificationUtil.createOpenBitmap(verifyCode);
      mVerificationImg.setImageBitmap(bitmap);
      mVerificationLayout.setVisibility(View.VISIBLE);
    } else {
      mVerificationLayout.setVisibility(View.GONE);
    }
  }


  @Override
  public void navigationToFirstModifyPwdActivity(String corpCode, String loginName,
      String password, String toastMsg) {
    if (!StringUtils.isEmpty(toastMsg)) {
      showToast(toastMsg);
    }

    // The password screen gets the reset type, the company, the name and the password just used,
    // under the keys it reads; it is opened through the biz_login component, and then this
    // activity finishes.
    Bundle bundle = new Bundle();
    bundle.putInt("data_name_modify_pwd_type",
        LoginBizConstant.ModifyPwdType.MODIFY_PWD_TYPE_RESET.getValue());
    bundle.putString("data_name_modify_pwd_corp_code", corpCode);
    bundle.putString("data_name_modify_pwd_login_name", loginName);
    bundle.putString("data_name_modify_pwd_old_pwd", password);
    CC.obtainBuilder("biz_login")
        .setActionName("login_intent_modify_password")
        .setContext(mContext)
        .addParam("login_intent_pwd_data", bundle)
        .build()
        .call();
    finish();
  }


  @Override
  public void navigateToLoginOverrideActivity() {
    Intent intent = new Intent();
    intent.setClass(this, LoginOverrideActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public void showChooseCorpPopup(String imgUrl, String adContentUrl, String adContentTitle) {
    // As on the login screen: the company chosen is entered, the current one directly, another
    // through its single sign-on.
    hideProgress();
    // The second argument is true only when the user's ext2 is exactly "TS". The callback receives
    // the chosen company and its secret and returns Unit.INSTANCE, because the popup takes a
    // Kotlin function.
    new ChooseDiffCorpcodePopup(mContext,
        !TextUtils.isEmpty(MainApplication.getUserInfo().getExt2()) && MainApplication.getUserInfo().getExt2().equals("TS"),
        (chosenCorpCode, secret) -> {
          if (GlobalData.getInstance().getUserInfo().getCorpCode().equals(chosenCorpCode)) {
            navigationToNextPage(imgUrl, adContentUrl, adContentTitle);
          } else {
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_sso_login_provide")
                .setParamWithNoKey(SSOUtil.getSSOUri(secret, chosenCorpCode, mUsernameEdittext.getText().toString()))
                .setContext(mContext)
                .build()
                .call();
          }
          return Unit.INSTANCE;
        }).showPopupWindow();
  }

  @Override
  public void navigateToFastLoginActivity(int type) {
    Intent intent = new Intent();
    intent.setClass(this, FastModeIndexActivity.class);
    // The type is passed as the LoginCheckType extra, and this screen finishes so that Back skips
    // it.
    intent.putExtra("LoginCheckType", type);
    startActivity(intent);
    finish();
  }
}
