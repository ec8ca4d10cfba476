/*
 * Runs the phone branch of the password reset: it shows the bound number, asks the presenter to
 * send an SMS code and then to check the typed code, both keyed by the company code and login name
 * taken from the intent. The presenter answers through the two view callbacks. Only after a
 * successful check does the screen open the new-password step with the same company code, login
 * name and the checked code.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.presenter.ResetPwPhoneSeccodePresenter;
import com.galmetra.android.defaults.uc.view.ResetPwPhoneSeccodeView;

/**
 * Password reset by phone (extras CORPCODE, LOGIN_NAME and PHONE, the bound number): the server
 * sends an SMS code and checks the one typed; then the new password, with that code.
 */
public class ResetPwPhoneSeccodeActivity extends BaseMVPActivity<ResetPwPhoneSeccodePresenter> implements ResetPwPhoneSeccodeView {

    /**
     * Read once from the intent so every presenter call and the next step use the same account.
     */
    private String corpCode;
    private String loginName;
    private EditText mSeccodeEdittext;

    @Override
    protected ResetPwPhoneSeccodePresenter initPresenter() {
        return new ResetPwPhoneSeccodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_reset_pw_phone_seccode_activity);
        setTitle(R.string.title_reset_pw_phone_seccode);
        corpCode = getIntent().getStringExtra("CORPCODE");
        loginName = getIntent().getStringExtra("LOGIN_NAME");
        ((TextView) findViewById(R.id.uc_reset_pw_phone_text))
                .setText(getString(R.string.uc_reset_pw_phone, getIntent().getStringExtra("PHONE")));
        mSeccodeEdittext = findViewById(R.id.uc_reset_pw_seccode_edittext);
        // Each tap calls the presenter again with the same company code and login name.
        findViewById(R.id.uc_reset_pw_send_seccode_btn).setOnClickListener(v ->
                mPresenter.sendSeccodeMessage(corpCode, loginName));
        findViewById(R.id.uc_reset_pw_seccode_next_btn).setOnClickListener(v ->
                mPresenter.checkSeccode(corpCode, loginName, mSeccodeEdittext.getText().toString().trim()));
    }

    @Override
    public void onMessageSendSuccess() {
        showToast(getString(R.string.uc_reset_pw_seccode_sent));
    }

    @Override
    public void onSeccodeCheckSuccess() {
        Intent intent = new Intent(this, ResetPwNewPasswordActivity.class);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", loginName);
        // The code is trimmed here just as it was for the check. With VALIDATE_CODE present, the
        // new-password screen hides its e-mail code field and sends this code instead. This screen
        // is not finished, so Back returns here.
        intent.putExtra("VALIDATE_CODE", mSeccodeEdittext.getText().toString().trim());
        startActivity(intent);
    }
}
