/*
 * Shows a centered popup that renders a verification code as an image and collects the user's
 * typed answer. The constructor stores the code and then calls init, which binds the layout views
 * and draws the image; setVerificationCode redraws it later. Image taps and the confirm button go
 * to an optional UCVerificationCodeListener, so fetching and checking codes happen outside this
 * class, while cancel only dismisses.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

import razerdp.basepopup.BasePopupWindow;

public class UcVerificationCodePop extends BasePopupWindow {

    private ViewHolder holder;
    private UCVerificationCodeListener listener;
    /**
     * Code currently drawn in the image; handed to the listener on confirm.
     */
    public String mVerificationCode;
    /**
     * Text typed by the user, refreshed on each confirm tap and readable by the listener.
     */
    public String inputVerificationCode;
    public Context context;
    private VerificationUtil verificationUtil;

    public UCVerificationCodeListener getListener() {
        return listener;
    }

    public void setListener(UCVerificationCodeListener listener) {
        this.listener = listener;
    }

    public UcVerificationCodePop(Context context,String validCode) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        this.context=context;
        // Must be stored before init, which reads it to draw the first image.
        this.mVerificationCode=validCode;
        init();
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        // Redraws at once, using the holder that init created.
        this.mVerificationCode = verificationCode;
        showVerificationImg(mVerificationCode);
    }

    private void init() {
        holder = new UcVerificationCodePop.ViewHolder(getContentView());
        // An empty code or the literal text "null" leaves the image blank until
        // setVerificationCode supplies one.
        if (StringUtils.isNotEmpty(mVerificationCode) && !mVerificationCode.equals("null")) {
            showVerificationImg(mVerificationCode);
        }

        // Tapping the image asks the listener for a new code; without a listener the tap does
        // nothing.
        holder.mUcVerificationDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.getUCVerificationCode();
                }
            }
        });

        holder.mUcVerificationDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the typed text first so the listener, which receives only the stored code,
                // can compare it with inputVerificationCode.
                inputVerificationCode = holder.mUcVerificationDialogEdittext.getText().toString();
                if (inputVerificationCode != null) {
                    if (listener != null) {
                       listener.checkUCVerificationCode(mVerificationCode);
                    }
                }
            }

        });
        holder.mUcVerificationDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.uc_verification_pop);
    }


    private void showVerificationImg(String decodeValidCode) {
        // Turns the code string into a bitmap through the shared VerificationUtil instance.
        verificationUtil = VerificationUtil.getInstance();
        Bitmap bitmap=verificationUtil.createOpenBitmap(decodeValidCode);
        holder.mUcVerificationDialogImg.setImageBitmap(bitmap);
    }

    public interface UCVerificationCodeListener {
        void getUCVerificationCode();

        void checkUCVerificationCode(String mVerificationCode);
    }

    static class ViewHolder {
        @BindView(R.id.uc_verification_pop_layout)
        LinearLayout mUcVerificationDialogLayout;
        @BindView(R.id.uc_verification_pop_edittext)
        EditTextWithClear mUcVerificationDialogEdittext;
        @BindView(R.id.uc_verification_pop_img)
        ImageView mUcVerificationDialogImg;
        @BindView(R.id.uc_verification_pop_sure)
        TextView mUcVerificationDialogSure;
        @BindView(R.id.uc_verification_pop_cancel)
        TextView mUcVerificationDialogCancel;

        /**
         * Binds the annotated fields to views in the content view, so each id must exist in the
         * uc_verification_pop layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
