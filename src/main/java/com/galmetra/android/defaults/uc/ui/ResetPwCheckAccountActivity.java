package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.presenter.ResetCheckAccountPresenter;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.view.ResetCheckAccountView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Password reset, step 1 (from the login screen, extras CORPCODE and LOGIN_NAME): the server checks
 * the account, with the captcha it asks for; then the choose-way step.
 */
public class ResetPwCheckAccountActivity extends BaseMVPActivity<ResetCheckAccountPresenter> implements ResetCheckAccountView {

    private String corpCode;
    private EditText mLoginNameEdittext;
    private EditText mVerificationEdittext;
    private ImageView mVerificationImg;
    private View mVerificationLayout;

    @Override
    protected ResetCheckAccountPresenter initPresenter() {
        return new ResetCheckAccountPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_reset_pw_check_account_activity);
        setTitle(R.string.title_reset_password);
        corpCode = getIntent().getStringExtra("CORPCODE");
        mLoginNameEdittext = findViewById(R.id.uc_reset_pw_login_name_edittext);
        mVerificationEdittext = findViewById(R.id.uc_reset_pw_verification_edittext);
        mVerificationImg = findViewById(R.id.uc_reset_pw_verification_img);
        mVerificationLayout = findViewById(R.id.uc_reset_pw_verification_layout);
        mLoginNameEdittext.setText(getIntent().getStringExtra("LOGIN_NAME"));
        mVerificationImg.setOnClickListener(v -> mPresenter.getVerifyCode(corpCode, getLoginName()));
        findViewById(R.id.uc_reset_pw_next_btn).setOnClickListener(v ->
                mPresenter.checkAccount(corpCode, getLoginName(), mVerificationEdittext.getText().toString()));
    }

    private String getLoginName() {
        return mLoginNameEdittext.getText().toString().trim();
    }

    /** A code to show draws it and shows the captcha row; otherwise the row is hidden. */
    @Override
    public void needShowCode(String validateCode, boolean isNeedCode) {
        mVerificationEdittext.setText("");
        if (isNeedCode && StringUtils.isNotEmpty(validateCode)) {
            mVerificationImg.setImageBitmap(VerificationUtil.getInstance().createOpenBitmap(validateCode));
            mVerificationLayout.setVisibility(View.VISIBLE);
        } else {
            mVerificationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void toNextStep(String loginAccessId) {
        Intent intent = new Intent(this, ResetPwChooseWayActivity.class);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", getLoginName());
        intent.putExtra("LOGIN_ACCESS_ID", loginAccessId);
        startActivity(intent);
    }
}
