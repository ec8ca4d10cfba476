/*
 * Fills the activity's view fields with views found under a root view, and nulls them again on
 * unbind. Each lookup must find a view of the stated type; otherwise Butter Knife's Utils throws,
 * and the quoted field name appears in the message.
 */
package com.galmetra.android.defaults.uc.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class UcBindingWeiXinActivity_ViewBinding implements Unbinder {

  /**
   * This is the activity being bound; it is set to null by unbind, and that null marks the binding
   * as cleared.
   */
  private UcBindingWeiXinActivity target;

  public UcBindingWeiXinActivity_ViewBinding(UcBindingWeiXinActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set for the required
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public UcBindingWeiXinActivity_ViewBinding(UcBindingWeiXinActivity target,
      View source) {
    this.target = target;

    target.mCorpcodeEdittext =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_corpcode_edittext,
            "field 'mCorpcodeEdittext'", EditTextWithClear.class);
    target.mUsernameEdittext =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_username_edittext,
            "field 'mUsernameEdittext'", EditTextWithClear.class);
    target.mPasswordEdittext =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_password_edittext,
            "field 'mPasswordEdittext'", EditTextWithClear.class);
    target.mVerificationEdittext =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_verification_edittext,
            "field 'mVerificationEdittext'", EditTextWithClear.class);
    target.mVerificationImg = Utils.findRequiredViewAsType(source, R.id.login_verification_img,
        "field 'mVerificationImg'", ImageView.class);
    target.mVerificationLayout =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_verification_layout,
            "field 'mVerificationLayout'", LinearLayout.class);
    target.mUcBindingWeixinBtn = Utils
        .findRequiredViewAsType(source, R.id.uc_binding_weixin_btn, "field 'mUcBindingWeixinBtn'",
            Button.class);
    target.mUcBindingWeixinActivity =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_activity,
            "field 'mUcBindingWeixinActivity'", LinearLayout.class);
    target.mUcBindingWeixinTips = Utils
        .findRequiredViewAsType(source, R.id.uc_binding_weixin_tips, "field 'mUcBindingWeixinTips'",
            TextView.class);
    target.mUcBindingWeixinCorpcodeLl =
        Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_corpcode_ll,
            "field 'mUcBindingWeixinCorpcodeLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UcBindingWeiXinActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first makes any later unbind fail the check above; nulling the fields
    // afterwards means the activity no longer holds its views.
    this.target = null;

    target.mCorpcodeEdittext = null;
    target.mUsernameEdittext = null;
    target.mPasswordEdittext = null;
    target.mVerificationEdittext = null;
    target.mVerificationImg = null;
    target.mVerificationLayout = null;
    target.mUcBindingWeixinBtn = null;
    target.mUcBindingWeixinActivity = null;
    target.mUcBindingWeixinTips = null;
    target.mUcBindingWeixinCorpcodeLl = null;
  }
}
