package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.lib.base.utils.TbcAESUtil;

/**
 * Password reset, last step (extras CORPCODE, LOGIN_NAME, and EMAIL when the code went by e-mail or
 * VALIDATE_CODE, the checked SMS code): sets the new password with the code, then the login
 * screen.
 */
public class ResetPwNewPasswordActivity extends BaseMVPActivity<ModificationPresenter> implements ModificationView {

    private String validateCode;
    private EditText mEmailCodeEdittext;
    private EditText mNewEdittext;
    private EditText mConfirmEdittext;

    @Override
    protected ModificationPresenter initPresenter() {
        return new ModificationPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_reset_pw_new_password_activity);
        setTitle(R.string.title_reset_pw_new_password);
        Intent intent = getIntent();
        validateCode = intent.getStringExtra("VALIDATE_CODE");
        mEmailCodeEdittext = findViewById(R.id.uc_reset_pw_email_code_edittext);
        mNewEdittext = findViewById(R.id.uc_reset_pw_new_edittext);
        mConfirmEdittext = findViewById(R.id.uc_reset_pw_confirm_edittext);
        // The SMS code was typed and checked on the step before.
        mEmailCodeEdittext.setVisibility(validateCode == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.uc_reset_pw_save_btn).setOnClickListener(v -> {
            String newPwd = mNewEdittext.getText().toString();
            if (!newPwd.equals(mConfirmEdittext.getText().toString())) {
                showToast(getString(R.string.me_new_password_not_match));
                return;
            }
            String code = validateCode != null ? validateCode : mEmailCodeEdittext.getText().toString().trim();
            mPresenter.modifyPassword(intent.getStringExtra("CORPCODE"), intent.getStringExtra("EMAIL"),
                    intent.getStringExtra("LOGIN_NAME"), TbcAESUtil.INSTANCE.encode(newPwd), code);
        });
    }

    /** Not used here: the e-mail code was sent on the step before. */
    @Override
    public void sendCodeSuccess(String msg) {
    }

    @Override
    public void modifyPasswordSuccess(String msg) {
        showToast(getString(R.string.uc_reset_pw_success));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
