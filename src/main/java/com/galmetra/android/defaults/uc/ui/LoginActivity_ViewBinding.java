/*
 * Binds LoginActivity's view fields to their layout views by id through ButterKnife's Utils, and
 * clears them again in unbind. Each required lookup fails with an error naming the field when the
 * id is missing from the layout. The typed lookups also cast the found view to the declared class.
 * The constructor must run after the activity's content view is set. After unbind, the activity's
 * view fields are null and the binding cannot be used again.
 */
package com.galmetra.android.defaults.uc.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.uc.weiget.LoadButton;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have been
   * called.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns LoginActivity's fields directly, so each of them must be non-private.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A layout view whose class differs from the one named here fails the typed lookup, so
    // changing a widget type in the layout also needs a change in this class.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.login_main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mUserFaceIv = Utils.findRequiredViewAsType(source, R.id.login_user_face_iv, "field 'mUserFaceIv'", ImageView.class);
    target.mCorpIconIv = Utils.findRequiredViewAsType(source, R.id.uc_login_corp_icon_iv, "field 'mCorpIconIv'", ImageView.class);
    target.mCorpcodeEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_corpcode_edittext, "field 'mCorpcodeEdittext'", EditTextWithClear.class);
    target.mUserNameIconIv = Utils.findRequiredViewAsType(source, R.id.uc_login_name_icon_iv, "field 'mUserNameIconIv'", ImageView.class);
    target.mUsernameEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_username_edittext, "field 'mUsernameEdittext'", EditTextWithClear.class);
    target.mPasswordIconIv = Utils.findRequiredViewAsType(source, R.id.uc_login_pw_icon_iv, "field 'mPasswordIconIv'", ImageView.class);
    target.mPasswordEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_password_edittext, "field 'mPasswordEdittext'", EditTextWithClear.class);
    target.mViewPwBtn = Utils.findRequiredViewAsType(source, R.id.uc_login_view_pw_btn, "field 'mViewPwBtn'", ImageView.class);
    target.mVerificationEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_verification_edittext, "field 'mVerificationEdittext'", EditTextWithClear.class);
    target.mVerificationImg = Utils.findRequiredViewAsType(source, R.id.login_verification_img, "field 'mVerificationImg'", ImageView.class);
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.login_verification_layout, "field 'mVerificationLayout'", RelativeLayout.class);
    target.mRememberPwCheckbox = Utils.findRequiredViewAsType(source, R.id.login_remember_pw_checkbox, "field 'mRememberPwCheckbox'", CheckBox.class);
    target.mResetPwBtn = Utils.findRequiredViewAsType(source, R.id.login_reset_pw_btn, "field 'mResetPwBtn'", TextView.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_login_btn, "field 'mLoginBtn'", LoadButton.class);
    target.mFastLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_fast_login_btn, "field 'mFastLoginBtn'", TextView.class);
    target.mLoginWeixinImg = Utils.findRequiredViewAsType(source, R.id.login_weixin_img, "field 'mLoginWeixinImg'", ImageView.class);
    target.tvLoginPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvLoginPrivacyPolicy, "field 'tvLoginPrivacyPolicy'", TextView.class);
    target.mLoginProgressbar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'mLoginProgressbar'", ProgressBar.class);
    // These four separators are looked up without a type and kept as plain View fields.
    target.mUcLoginCorpLine = Utils.findRequiredView(source, R.id.uc_login_corp_line, "field 'mUcLoginCorpLine'");
    target.mUcLoginNameLine = Utils.findRequiredView(source, R.id.uc_login_name_line, "field 'mUcLoginNameLine'");
    target.mUcLoginPwdLine = Utils.findRequiredView(source, R.id.uc_login_pwd_line, "field 'mUcLoginPwdLine'");
    target.mUcLoginVerificationLine = Utils.findRequiredView(source, R.id.uc_login_verification_line, "field 'mUcLoginVerificationLine'");
    target.mLoginUserFaceBg = Utils.findRequiredViewAsType(source, R.id.login_user_face_bg, "field 'mLoginUserFaceBg'", ImageView.class);
    target.mUcLoginCorpIconLl = Utils.findRequiredViewAsType(source, R.id.uc_login_corp_icon_ll, "field 'mUcLoginCorpIconLl'", RelativeLayout.class);
  }

  /**
   * May run only once; the target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, dropping the activity's references to its views;
    // code in LoginActivity must not touch them after this.
    target.mMainLayout = null;
    target.mUserFaceIv = null;
    target.mCorpIconIv = null;
    target.mCorpcodeEdittext = null;
    target.mUserNameIconIv = null;
    target.mUsernameEdittext = null;
    target.mPasswordIconIv = null;
    target.mPasswordEdittext = null;
    target.mViewPwBtn = null;
    target.mVerificationEdittext = null;
    target.mVerificationImg = null;
    target.mVerificationLayout = null;
    target.mRememberPwCheckbox = null;
    target.mResetPwBtn = null;
    target.mLoginBtn = null;
    target.mFastLoginBtn = null;
    target.mLoginWeixinImg = null;
    target.tvLoginPrivacyPolicy = null;
    target.mLoginProgressbar = null;
    target.mUcLoginCorpLine = null;
    target.mUcLoginNameLine = null;
    target.mUcLoginPwdLine = null;
    target.mUcLoginVerificationLine = null;
    target.mLoginUserFaceBg = null;
    target.mUcLoginCorpIconLl = null;
  }
}
