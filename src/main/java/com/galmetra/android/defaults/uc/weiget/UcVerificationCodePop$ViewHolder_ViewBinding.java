/*
 * Wires UcVerificationCodePop's ViewHolder fields to the views of the captcha popup. The
 * constructor looks each id up in the source view and assigns it, and unbind sets the fields back
 * to null. The source must contain all five ids with the stated view types.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

/**
 * Binds the view fields of UcVerificationCodePop's ViewHolder from the popup's layout and releases
 * them in unbind(). ButterKnife finds it by the holder's binary name.
 */
public class UcVerificationCodePop$ViewHolder_ViewBinding implements Unbinder {
  private UcVerificationCodePop.ViewHolder target;

  public UcVerificationCodePop$ViewHolder_ViewBinding(UcVerificationCodePop.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.mUcVerificationDialogLayout = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_layout, "field 'mUcVerificationDialogLayout'", LinearLayout.class);
    target.mUcVerificationDialogEdittext = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_edittext, "field 'mUcVerificationDialogEdittext'", EditTextWithClear.class);
    target.mUcVerificationDialogImg = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_img, "field 'mUcVerificationDialogImg'", ImageView.class);
    target.mUcVerificationDialogSure = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_sure, "field 'mUcVerificationDialogSure'", TextView.class);
    target.mUcVerificationDialogCancel = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_cancel, "field 'mUcVerificationDialogCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    UcVerificationCodePop.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target; each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer refers to the holder.
    this.target = null;

    target.mUcVerificationDialogLayout = null;
    target.mUcVerificationDialogEdittext = null;
    target.mUcVerificationDialogImg = null;
    target.mUcVerificationDialogSure = null;
    target.mUcVerificationDialogCancel = null;
  }
}
