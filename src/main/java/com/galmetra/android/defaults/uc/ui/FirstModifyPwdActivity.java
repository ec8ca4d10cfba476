/*
 * Lets a user replace their password before going on, using the old password, login name and corp
 * code passed in as intent extras. Both password fields share a watcher that strips spaces and
 * caps length at 20. The new-password field also drives a strength meter and enables save once it
 * holds at least 8 characters. Save, from the button or the keyboard's DONE action, compares the
 * two fields and, when they match, passes both passwords encoded with TbcAESUtil to the presenter.
 * The presenter answers through modifyPasswordSuccess, which stores a fresh UserInfo and opens the
 * login screen; back and the return button open the app exit dialog instead.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.widget.PasswordLevelView;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.util.PwdChecker;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.lib.base.utils.DialogUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;

/**
 * 首次登录修改密码页面
 */
public class FirstModifyPwdActivity extends
        BaseMVPActivity<ModificationPresenter> implements View.OnClickListener, ModificationView {

    /**
     * Intent extra keys that callers must fill; a missing extra leaves the matching field null.
     */
    public static final String FMP_PASSWORD = "fmp_password";
    public static final String FMP_LOGIN_NAME = "fmp_login_name";
    public static final String FMP_CROP_CODE = "fmp_crop_code";
    /**
     * Read once in onCreate and reused by modifyPwd for the request and by modifyPasswordSuccess
     * for the stored user.
     */
    private String oldPassword;
    private String loginName;
    private String corpCode;

    private View backView;
    private EditText pwdNew;
    private EditText pwdConfirm;
    private PasswordLevelView plv;
    private Button save;
    private ImageView pwdNewVisible;
    private ImageView pwdConfVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_modify_pwd);
        oldPassword = getIntent().getStringExtra(FMP_PASSWORD);
        loginName = getIntent().getStringExtra(FMP_LOGIN_NAME);
        corpCode = getIntent().getStringExtra(FMP_CROP_CODE);
        // initView must run before initEvent, because initEvent dereferences the views it looks
        // up; reversing them would throw NullPointerException.
        initView();
        initEvent();
    }

    @Override
    protected ModificationPresenter initPresenter() {
        return new ModificationPresenter(this);
    }

    private void initView() {
        backView = findViewById(R.id.return_btn);

        pwdNew = findViewById(R.id.first_modify_pwd_new_deit);
        pwdConfirm = findViewById(R.id.first_modify_pwd_confirm_edit);

        plv = findViewById(R.id.first_modify_pwd_plv);
        save = findViewById(R.id.first_modify_pwd_save);

        pwdNewVisible = findViewById(R.id.first_modify_pwd_new_visible);
        pwdConfVisible = findViewById(R.id.first_modify_pwd_confirm_visible);
    }

    /**
     * Each watcher subclass calls super first, so the space and length filter runs before
     * strength, button state and icon visibility are worked out.
     */
    private void initEvent() {
        // Returning true for every action means the keyboard's own handling never runs for this
        // field. Only DONE triggers a save, under the same 8-character minimum as the button.
        pwdConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId && save.isEnabled()) {
                    FirstModifyPwdActivity.this.modifyPwd();
                }
                return true;
            }
        });
        // Strength is read from pwdNew's current text rather than from s, so it reflects the
        // filtered value left by the base watcher.
        TextWatcher twNew = new FMPTextWatcher(pwdNew) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                super.onTextChanged(s, start, before, count);
                // PwdChecker's result maps 0 to LOW, 1 to MID and 2 to STRONG; any other value
                // clears the meter by passing null.
                switch (PwdChecker.checkPasswordStrength(pwdNew.getText()
                        .toString())) {
                    case 0:
                        plv.showLevel(PasswordLevelView.Level.LOW);
                        break;
                    case 1:
                        plv.showLevel(PasswordLevelView.Level.MID);
                        break;
                    case 2:
                        plv.showLevel(PasswordLevelView.Level.STRONG);
                        break;
                    default:
                        plv.showLevel(null);
                        break;
                }

                // Save is enabled only at 8 or more characters: 7 leaves it disabled and 8 enables
                // it. With the base watcher's cap, the accepted range is 8 to 20.
                save.setEnabled(!TextUtils.isEmpty(s) && s.length() > 7);
                // INVISIBLE rather than GONE, so the eye icon keeps its space while the field is
                // empty.
                pwdNewVisible.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                        : View.VISIBLE);
            }
        };
        pwdNew.addTextChangedListener(twNew);

        // The confirm field gets only the shared filter and its eye icon; it never changes the
        // save state, so a mismatch is caught only in modifyPwd.
        TextWatcher twConf = new FMPTextWatcher(pwdConfirm) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                super.onTextChanged(s, start, before, count);
                String str = pwdConfirm.getText().toString();
                pwdConfVisible.setVisibility(TextUtils.isEmpty(str) ? View.INVISIBLE
                        : View.VISIBLE);
            }
        };
        pwdConfirm.addTextChangedListener(twConf);

        pwdNewVisible.setOnClickListener(this);
        pwdConfVisible.setOnClickListener(this);
        backView.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Compares the exact filtered strings. On a match, both old and new passwords are encoded
     * before going to the presenter with corpCode and loginName. On a mismatch, only a toast is
     * shown and no request is sent.
     */
    private void modifyPwd() {
        String newPwd = pwdNew.getText().toString();
        if (newPwd.equals(pwdConfirm.getText().toString())) {
            mPresenter.modifyPassword(corpCode, loginName, TbcAESUtil.INSTANCE.encode(oldPassword), TbcAESUtil.INSTANCE.encode(newPwd));
        } else {
            ActivityUtils.showCenterShortToast(this, getResources().getString(R.string.me_new_password_not_match));
        }
    }

    @Override
    public void onClick(View v) {
        // Every clicked view has its selected state flipped, save and back included. The eye icons
        // rely on this flipped state to choose visibility, so it must happen before the switch.
        v.setSelected(!v.isSelected());
        switch (v.getId()) {
            case R.id.first_modify_pwd_confirm_visible:
                changePasswordVisibleState(pwdConfirm, v.isSelected());
                break;
            case R.id.first_modify_pwd_new_visible:
                changePasswordVisibleState(pwdNew, v.isSelected());
                break;
            case R.id.first_modify_pwd_save:
                modifyPwd();
                break;
            case R.id.return_btn:
                quit();
                break;
        }
    }

    /**
     * Back never simply closes this screen; it always asks through the app exit dialog.
     */
    private void quit() {
        DialogUtils.showAppExitDialog(mContext);
    }
    /**
     * 更改密码可见状态
     *
     * @param editText 密码框
     * @param isSelected true为可见 false为不可见
     */
    public void changePasswordVisibleState(EditText editText, boolean isSelected) {
        if (isSelected) {
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            editText.setTransformationMethod( PasswordTransformationMethod
                    .getInstance());
        }
        // Puts the cursor after the last character once the display mode changes, so typing
        // continues at the end; an EditText's text is an Editable, which is Spannable, so the cast
        // holds.
        CharSequence pwdText = editText.getText();
        if (pwdText != null) {
            Selection.setSelection((Spannable) pwdText, pwdText.length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on press, so the system's default back handling never runs here;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so it holds only the watched field and no reference to the activity.
     */
    private static class FMPTextWatcher implements TextWatcher {
        private EditText etPwd;

        FMPTextWatcher(EditText editText) {
            this.etPwd = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if (etPwd == null) {
                return;
            }
            // Spaces are removed from the text, e.g. "ab cd" becomes "abcd". When the raw text is
            // over 20 characters, the cut is taken from the raw text, so spaces go only on a later
            // pass once the length is 20 or less.
            String str = etPwd.getText().toString();
            String result = str.replace(" ", "");
            if (str.length() > 20) {
                result = str.substring(0, 20);
            }
            // setText runs only when the text changed, and it fires the watchers again; the next
            // pass finds nothing to change, so the recursion ends. For 22 characters with a space,
            // the text is cut to 20, then stripped to 19, then stays stable.
            if (!str.equals(result)) {
                etPwd.setText(result);
                // Moves the cursor to the end after the replacement text is set.
                etPwd.setSelection(result.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void sendCodeSuccess(String msg) {
    }

    @Override
    public void modifyPasswordSuccess(String msg) {
        // The new UserInfo holds only corp code and login name, not either password.
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setCorpCode(corpCode);
        mUserInfo.setLoginName(loginName);
        MainApplication.setUserInfo(mUserInfo);
        ActivityUtils.showCenterShortToast(this, "修改成功");
        // Finishing after starting LoginActivity keeps back from returning to this screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
