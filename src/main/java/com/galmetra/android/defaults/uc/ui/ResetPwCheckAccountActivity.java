/*
 * Runs the first password-reset screen. The Next button sends the trimmed login name to the
 * presenter with an empty captcha. The presenter answers through ResetCheckAccountView, either to
 * show or hide the captcha popup or to move on. The popup, created once in onCreate, calls back
 * through UCVerificationCodeListener: a refresh fetches a new code, and a confirm repeats the
 * check with the typed captcha. On success the next screen opens on top of this one.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.presenter.ResetCheckAccountPresenter;
import com.galmetra.android.defaults.uc.view.ResetCheckAccountView;
import com.galmetra.android.defaults.uc.weiget.UcVerificationCodePop;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Password reset, step 1 (from the login screen, extras CORPCODE and LOGIN_NAME): the server checks
 * the account, with the captcha it asks for shown in UcVerificationCodePop; then the choose-way step.
 */
public class ResetPwCheckAccountActivity extends BaseMVPActivity<ResetCheckAccountPresenter> implements ResetCheckAccountView,
        UcVerificationCodePop.UCVerificationCodeListener {

    private String corpCode;
    private EditText mLoginNameEdittext;
    private UcVerificationCodePop mVerificationPop;

    @Override
    protected ResetCheckAccountPresenter initPresenter() {
        return new ResetCheckAccountPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_reset_pw_check_account_activity);
        setTitle(R.string.title_reset_password);
        // The company code comes only from the extra and cannot be edited here.
        corpCode = getIntent().getStringExtra("CORPCODE");
        mLoginNameEdittext = findViewById(R.id.uc_reset_pw_login_name_edittext);
        mVerificationPop = new UcVerificationCodePop(this, null);
        mVerificationPop.setListener(this);
        mLoginNameEdittext.setText(getIntent().getStringExtra("LOGIN_NAME"));
        // The empty third argument means no captcha yet. The server's answer, through
        // needShowCode, decides whether one is needed.
        findViewById(R.id.uc_reset_pw_next_btn).setOnClickListener(v -> mPresenter.checkAccount(corpCode, getLoginName(), ""));
    }

    private String getLoginName() {
        // Read fresh on every use, so a name edited after the captcha appears is sent with the
        // next check.
        return mLoginNameEdittext.getText().toString().trim();
    }

    /** A code to show draws it in the captcha popup and shows that; otherwise the popup is dismissed. */
    @Override
    public void needShowCode(String validateCode, boolean isNeedCode) {
        // A needed but empty code leaves nothing to draw, so that case dismisses the popup as
        // well.
        if (isNeedCode && StringUtils.isNotEmpty(validateCode)) {
            mVerificationPop.setVerificationCode(validateCode);
            mVerificationPop.showPopupWindow();
        } else {
            // Also reached when the popup was never shown, as on a first check that needs no
            // captcha.
            mVerificationPop.dismiss();
        }
    }

    @Override
    public void getUCVerificationCode() {
        // Asks the presenter for a fresh captcha for the same company and login name.
        mPresenter.getVerifyCode(corpCode, getLoginName());
    }

    @Override
    public void checkUCVerificationCode(String mVerificationCode) {
        mPresenter.checkAccount(corpCode, getLoginName(), mVerificationPop.inputVerificationCode);
    }

    @Override
    public void toNextStep(String loginAccessId) {
        Intent intent = new Intent(this, ResetPwChooseWayActivity.class);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", getLoginName());
        // The access id from the passed check is carried to the next step.
        intent.putExtra("LOGIN_ACCESS_ID", loginAccessId);
        startActivity(intent);
    }
}
