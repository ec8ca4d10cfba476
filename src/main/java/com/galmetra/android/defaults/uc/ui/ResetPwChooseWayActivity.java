/*
 * Runs the second reset screen. It reads the company, login name and access id from the intent,
 * asks at once whether the reset by phone is allowed, and wires two buttons to the presenter. The
 * e-mail answer opens ResetPwNewPasswordActivity with the address. The phone answer opens
 * ResetPwPhoneSeccodeActivity with the bound number. The permission answer enables or disables the
 * phone button.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.presenter.ResetPwChooseWayPresenter;
import com.galmetra.android.defaults.uc.view.ResetPwChooseWayView;

/**
 * Password reset, step 2 (extras CORPCODE, LOGIN_NAME and LOGIN_ACCESS_ID, the pass of the account
 * check): a code by e-mail, then the new password; or, where the company allows it, by the bound
 * phone's SMS.
 */
public class ResetPwChooseWayActivity extends BaseMVPActivity<ResetPwChooseWayPresenter> implements ResetPwChooseWayView {

    private String corpCode;
    private String loginName;
    private View mPhoneBtn;

    @Override
    protected ResetPwChooseWayPresenter initPresenter() {
        return new ResetPwChooseWayPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_reset_pw_choose_way_activity);
        setTitle(R.string.title_reset_pw_choose_way);
        corpCode = getIntent().getStringExtra("CORPCODE");
        loginName = getIntent().getStringExtra("LOGIN_NAME");
        // Only the e-mail way needs the access id, so it is kept in the click lambda rather than
        // in a field.
        String loginAccessId = getIntent().getStringExtra("LOGIN_ACCESS_ID");
        mPhoneBtn = findViewById(R.id.uc_reset_pw_way_phone_btn);
        findViewById(R.id.uc_reset_pw_way_email_btn).setOnClickListener(v ->
                mPresenter.sendEmail(corpCode, loginName, loginAccessId));
        mPhoneBtn.setOnClickListener(v -> mPresenter.getBindPhoneNum(corpCode, loginName));
        // Until this answer arrives, the phone button keeps the enabled state from its layout.
        mPresenter.checkAllowResetPwByPhone(corpCode);
    }

    @Override
    public void onEmailSendSuccess(String emailAddr) {
        // The address fills the toast's placeholder and is then passed on as EMAIL.
        showToast(getString(R.string.uc_reset_pw_email_sent, emailAddr));
        Intent intent = new Intent(this, ResetPwNewPasswordActivity.class);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", loginName);
        intent.putExtra("EMAIL", emailAddr);
        startActivity(intent);
    }

    @Override
    public void onGetBindPhoneNumSuccess(String phone) {
        Intent intent = new Intent(this, ResetPwPhoneSeccodeActivity.class);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", loginName);
        intent.putExtra("PHONE", phone);
        startActivity(intent);
    }

    @Override
    public void setPhoneSellectionState(Boolean allowed) {
        // Boolean.TRUE.equals treats null as false, so a missing answer disables the phone way.
        mPhoneBtn.setEnabled(Boolean.TRUE.equals(allowed));
    }

    /** This screen asks for no captcha (getVerifyCode is not called here). */
    @Override
    public void showVerifyCode(String code) {
    }
}
