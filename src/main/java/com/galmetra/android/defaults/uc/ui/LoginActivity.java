/*
 * Runs the password login screen: it fills the company, user name and password fields, tracks
 * which field is still empty, and either sends the login to LoginPresenter or falls back to an
 * offline login check when there is no network. Each text watcher recomputes mEmptyFieldTip, and
 * the login button, the keyboard Done action and the fast-login button read it before any request
 * is made. The presenter is built with this activity, and the LoginView overrides below react to
 * its results: they show errors and verification images, pick a company, or open the next screen.
 * A local broadcast receiver takes the WeChat bind callback and passes it back to the presenter,
 * and it is unregistered in onDestroy.
 */
package com.galmetra.android.defaults.uc.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.ui.popup.ChooseDiffCorpcodePopup;
import com.galmetra.android.defaults.uc.ui.popup.PrivacyPolicyPopup;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.defaults.uc.weiget.LoadButton;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.constant.LoginBizConstant;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.DialogUtils;
import com.galmetra.lib.base.utils.FastClickUtil;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.SSOUtil;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import kotlin.Unit;

/**
 * 登录
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.uc_login_corp_icon_iv)
    ImageView mCorpIconIv;                      //公司ID左图标
    @BindView(R.id.uc_login_corpcode_edittext)
    EditTextWithClear mCorpcodeEdittext;        //公司ID输入框
    @BindView(R.id.uc_login_corp_icon_ll)
    RelativeLayout mUcLoginCorpIconLl;
    @BindView(R.id.uc_login_corp_line)
    View mUcLoginCorpLine;
    @BindView(R.id.uc_login_name_line)
    View mUcLoginNameLine;
    @BindView(R.id.uc_login_pwd_line)
    View mUcLoginPwdLine;
    @BindView(R.id.uc_login_verification_line)
    View mUcLoginVerificationLine;
    @BindView(R.id.uc_login_name_icon_iv)
    ImageView mUserNameIconIv;                  //用户名输入框左图标
    @BindView(R.id.uc_login_username_edittext)
    EditTextWithClear mUsernameEdittext;        //用户名输入框
    @BindView(R.id.uc_login_pw_icon_iv)
    ImageView mPasswordIconIv;                  //密码输入框左图标
    @BindView(R.id.uc_login_password_edittext)
    EditTextWithClear mPasswordEdittext;        //密码输入框
    @BindView(R.id.uc_login_view_pw_btn)
    ImageView mViewPwBtn;                       //隐藏显示密码按钮

    @BindView(R.id.login_remember_pw_checkbox)
    CheckBox mRememberPwCheckbox;               //记住密码勾选框

    @BindView(R.id.login_reset_pw_btn)
    TextView mResetPwBtn;                       //重置密码按钮

    @BindView(R.id.uc_login_verification_edittext)
    EditTextWithClear mVerificationEdittext;    //图片验证码输入框

    @BindView(R.id.login_verification_img)
    ImageView mVerificationImg;                 //图片验证码

    @BindView(R.id.login_verification_layout)
    RelativeLayout mVerificationLayout;

    @BindView(R.id.login_weixin_img)
    ImageView mLoginWeixinImg;                  //微信登录图标

    @BindView(R.id.login_user_face_iv)
    ImageView mUserFaceIv;                      //用户头像图片

    @BindView(R.id.login_user_face_bg)
    ImageView mLoginUserFaceBg;

    @BindView(R.id.login_main_layout)
    LinearLayout mMainLayout;                   //登录主界面

    @BindView(R.id.login_login_btn)
    LoadButton mLoginBtn;                       //登录按钮

    @BindView(R.id.login_progressbar)
    ProgressBar mLoginProgressbar;


    @BindView(R.id.login_fast_login_btn)
    TextView mFastLoginBtn;

    @BindView(R.id.tvLoginPrivacyPolicy)
    TextView tvLoginPrivacyPolicy;

    /**
     * Registered in initBroadCast during onCreate and unregistered in onDestroy only when
     * non-null.
     */
    private LocalBroadcastReceiver localReceiver;

    /**
     * Read from shared preferences in initData, before initView, because showLastLoginInfo uses it
     * to decide whether to restore the saved password.
     */
    private boolean mIsRemberPassword;
    /**
     * Holds the content description of the first blank field among company, user name and
     * password, or null once all three have text; a non-blank value blocks both login buttons and
     * is shown as the toast.
     */
    private String mEmptyFieldTip = null;
    /**
     * Flipped by the eye button; true means the password is shown as plain text.
     */
    private boolean mIsPasswordVisible = false;
    private Context mContext;
    private VerificationUtil verificationUtil;

    /**
     * Saved by showChooseCorpPopup so that onLoginClicked can pass the same ad data to
     * navigationToNextPage after the popup closes.
     */
    private String imgUrl, contentUrl;
    private String contentTitle;
    /**
     * Intent extra keys; initData reads VALIDATE_CODE_KEY for the first verification code and
     * LOGINFAILURE for an AppErrorInfo passed in by the launching screen.
     */
    public static final String VALIDATE_CODE_KEY = "validateCodeKey";
    public static final String CORPCODE = "corpCode";
    public static final String LOGINNAME = "loginName";
    public static final String PASSWORD = "passWord";
    public static final String LOGINFAILURE = "fastLoginFailure";
    /**
     * Created on the first showChooseCorpPopup call and then reused, so its TS flag is fixed from
     * that first call.
     */
    private ChooseDiffCorpcodePopup chooseDiffCorpcodePopup;
    /**
     * Set to "yth" in initData, and this value, not the company field text, is what the online
     * login and fast login send.
     */
    private String corpCode;
    private PrivacyPolicyPopup privacyPolicyPopup;

    /**
     * The presenter receives this activity as its LoginView, which is how its results reach the
     * callback methods below.
     */
    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_login_activity);
        // initData runs first because it already writes to bound views (company field,
        // verification layout) and sets mIsRemberPassword, which initView needs when it restores
        // the last login.
        initData();
        initView();

        //未同意隐私政策时展示隐私政策弹窗
        if (!TbcSPUtils.getSP().getBoolean("agreed_privacy_policy", false)) {
            //隐私政策
            showPrivacyPolicyPopup();
        }
    }

    /**
     * Handles an error passed in by the launcher, shows or hides the verification image from the
     * intent, fixes the company code, chooses the starting empty-field tip and registers the
     * WeChat receiver.
     */
    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        AppErrorInfo appErrorInfo = intent.getParcelableExtra(LOGINFAILURE);
        if (null != appErrorInfo) {
            // An error code of 20002 gets a single-button dialog with the cancel button hidden and
            // widened padding; any other code goes to showErrorMessage.
            if (String.valueOf(20002).equals(appErrorInfo.getErrorCode())) {
                TbcShowDialog tbcShowDialog = new TbcShowDialog(this, ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                tbcShowDialog.show();
                tbcShowDialog.canDialog.setVisibility(View.GONE);
                tbcShowDialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                tbcShowDialog.disContentI.setPadding(DensityUtil.dip2px(this, 40), 0, DensityUtil.dip2px(this, 40), 0);
                tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tbcShowDialog.dismiss();
                    }
                });
            } else {
                showErrorMessage(appErrorInfo);
            }

        }
        // The code from the intent is used as it is; a null, empty or "null" value hides the
        // verification row.
        randomVerificationImg(intent.getStringExtra(VALIDATE_CODE_KEY));
        // Because corpCode is never empty here, the first branch always runs: the company row is
        // hidden and the field is prefilled, so the first tip names the user name.
        corpCode = "yth";
        //如果是订制客户端，则隐藏公司ID输入框以及相关图标
        if (StringUtils.isNotEmpty(corpCode)) {
            mUcLoginCorpIconLl.setVisibility(View.GONE);
            mCorpcodeEdittext.setText(corpCode);
            // This text is set before any text watcher is attached, so setting the company field
            // above does not overwrite the tip; the first watcher callback replaces it with a
            // content description.
            mEmptyFieldTip = "用户名不能为空！";
        } else {
            mEmptyFieldTip = "公司ID不能为空！";
        }
        mIsRemberPassword = TbcSPUtils.getSP().getBoolean("remember_password", false);
        // Registration happens here rather than in onResume, so the receiver stays active for the
        // whole activity lifetime until onDestroy.
        initBroadCast();
    }

    private void initView() {
        // MULTIPLY with white keeps the drawable's own colors, and on a transparent background
        // gives a white spinner.
        mLoginProgressbar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // Shows the saved face URL as a round image, with the default header drawable as the
        // fallback.
        ImageLoader.setRoundImageView(mUserFaceIv, MainApplication.getFaceUrl(), R.drawable.login_default_header, this);
        // The frame overlay is loaded only when a frame URL exists; otherwise its background is
        // cleared so no old frame remains.
        if (MainApplication.getFrameUrl() != null) {
            ImageLoaderUtils.INSTANCE.loadImage(this, mLoginUserFaceBg, MainApplication.getFrameUrl(), null, null);
        }else{
            mLoginUserFaceBg.setBackground(null);
        }
        /**
         * 登录页面的编辑信息监控，输入变化时记录第一个为空的输入框的提示信息
         * 公司ID
         */
        mCorpcodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All field watchers pass the same three fields in company, user name, password
                // order, so the tip always names the first blank one in that order.
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext, mPasswordEdittext);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //用户名
        mUsernameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the exact user name "ipconfig" opens the environment list; any other text
                // only refreshes the tip.
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext, mPasswordEdittext);
                //输入特定关键字时打开环境切换页面
                switchEnv(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //密码
        mPasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext, mPasswordEdittext);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pressing Done on the password keyboard runs the same checks as the login button, but
        // without the shrinking animation.
        mPasswordEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    goToLogin();
                }
                // Returns true for every action id, so every editor action counts as handled,
                // including those that do not log in.
                return true;
            }
        });
        // Swaps the transformation method to show or hide the password, and swaps the eye icon to
        // match.
        mViewPwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPasswordVisible = !mIsPasswordVisible;
                if (mIsPasswordVisible) {
                    mViewPwBtn.setImageResource(R.drawable.login_pw_visible);
                    mPasswordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the caret back to the end after the transformation is replaced, so
                    // typing continues after the last character.
                    mPasswordEdittext.setSelection(mPasswordEdittext.getText().length());
                } else {
                    mViewPwBtn.setImageResource(R.drawable.login_pw_invisible);
                    mPasswordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordEdittext.setSelection(mPasswordEdittext.getText().length());
                }
            }
        });
        //验证码
        mVerificationEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The verification field itself is not part of this check; goToLogin checks it
                // separately, and only while its row is visible.
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext, mPasswordEdittext);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The underline darkens while the field has focus or text, and returns to the divider
        // color only when it is both unfocused and empty.
        mVerificationEdittext.setOnFocusChangeListener((view, hasFocus) -> {
            String verifyCdoe = mVerificationEdittext.getText().toString();
            if (hasFocus || verifyCdoe.length() > 0) {
                changeLineColor(mUcLoginVerificationLine);
            } else {
                mUcLoginVerificationLine.setBackgroundResource(R.color.app_divider_line_color);
            }
        });
        mRememberPwCheckbox.setChecked(mIsRemberPassword);
        // Passes the current company and user name text to the reset flow so they do not have to
        // be typed again.
        mResetPwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, ResetPwCheckAccountActivity.class);
                intent.putExtra("CORPCODE", mCorpcodeEdittext.getText().toString());
                intent.putExtra("LOGIN_NAME", mUsernameEdittext.getText().toString());
                startActivity(intent);
            }
        });
        // The watchers are attached by now, so filling the fields here also recomputes
        // mEmptyFieldTip; a fully restored login leaves it null and the login can proceed at once.
        showLastLoginInfo();

        //登录按钮
        mLoginBtn.setEnable(true);
        mLoginBtn.setListenner(new LoadButton.LoadListenner() {
            @Override
            public void onStart() {
                // The button shrinks at once, and the spinner fades in after a 500 ms delay over
                // 500 ms; resetButton undoes both when validation or login fails.
                mLoginBtn.shringk();
                mLoginProgressbar.animate().setStartDelay(500).setDuration(500).alpha(1).start();
                goToLogin();

            }
        });
        // Runs the same empty-field and verification checks as goToLogin, but calls fastLogin and
        // does not reset the button, because the main button was never started.
        mFastLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = null;
                // The verification input is required only while its row is shown; its content
                // description is the message used when it is blank.
                if ((mVerificationLayout.getVisibility() == View.VISIBLE) && StringUtils.isBlank(mVerificationEdittext.getText().toString())) {
                    content = mVerificationEdittext.getContentDescription().toString();
                }
                if (StringUtils.isBlank(mEmptyFieldTip) && StringUtils.isBlank(content)) {

                    // Sends the fixed corpCode, not the company field text, along with the
                    // remaining inputs and the remember-password choice.
                    mPresenter.fastLogin(corpCode, mUsernameEdittext.getText().toString(), mPasswordEdittext.getText().toString(),
                            mVerificationEdittext.getText().toString(), mRememberPwCheckbox.isChecked());
                } else {
                    if (!StringUtils.isBlank(mEmptyFieldTip)) {
                        ActivityUtils.showShortToast(mContext, mEmptyFieldTip);
                    } else {
                        ActivityUtils.showShortToast(mContext, content);
                    }
                }

            }
        });

        // Tapping the image asks the presenter for a new code for the current access login id; the
        // result comes back through refreshValidateCode.
        mVerificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.refreshValidateCode(SessionUtil.getAccessLoginId());
            }
        });

        // The WeChat entry is shown only when that function is released; the click handler is
        // attached in either case.
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.WECHAT_LOGIN)) {
            mLoginWeixinImg.setVisibility(View.VISIBLE);
        } else {
            mLoginWeixinImg.setVisibility(View.GONE);
        }
        mLoginWeixinImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too fast are dropped, so repeated taps do not
                // start more than one WeChat login.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mPresenter.toWxLogin(LoginActivity.this);
            }
        });


        /* 登录下方的隐私政策文案 */
        tvLoginPrivacyPolicy.setText(new SpanUtils()
                .append(ResUtils.INSTANCE.getString(R.string.by_login_for_agree))
                .append(ResUtils.INSTANCE.getString(R.string.privacy_policy))
                .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.gray_3))
                .create());

        // Opens the privacy policy page in the in-app web view, with the URL built from the app
        // name.
        tvLoginPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                //-- 隐私政策
                String title = ResUtils.INSTANCE.getString(R.string.privacy_policy);
                String webViewUrl = WebUrlUtils.INSTANCE.getPrivacyPolicyURL(ResUtils.INSTANCE.getString(R.string.app_name));
                ExtensionsKt.intent2TbcWeb(mContext, title, webViewUrl, null);

            }
        });


    }

    /**
     * Animates a view's background from light gray #E6E6E6 to dark gray #666666 over 300 ms.
     */
    private void changeLineColor(View view) {
        ObjectAnimator bgColorAnim = ObjectAnimator.ofInt(view, "backgroundColor",
                Color.parseColor("#E6E6E6"), Color.parseColor("#666666"));
        bgColorAnim.setDuration(300);
        // ArgbEvaluator blends each color channel on its own; with plain int blending the
        // in-between values would not be shades between the two grays.
        bgColorAnim.setEvaluator(new ArgbEvaluator());
        bgColorAnim.start();
    }

    /**
     * Prefills the fields from MainApplication's saved user; it runs during initView and again
     * after the environment list returns OK.
     */
    private void showLastLoginInfo() {
        //显示上次登录用的公司ID，登录名和密码
        UserInfo userInfo = MainApplication.getUserInfo();
        if (null != userInfo) {
            mCorpcodeEdittext.setText(userInfo.getCorpCode());
            mUsernameEdittext.setText(userInfo.getLoginName());
            // The saved password is decrypted and shown only when one is stored and the
            // remember-password preference was on when the screen opened.
            if (StringUtils.isNotEmpty(userInfo.getPassword()) && mIsRemberPassword) {
                String decodePassword = DesEncrypt.decrypt(userInfo.getPassword(), "YOUR_DES_KEY");
                mPasswordEdittext.setText(decodePassword);
            }
        }
    }

    /**
     * Request code 1234 ties this launch to the branch in onActivityResult that refreshes the
     * fields.
     */
    private void switchEnv(String loginName) {
        if ("ipconfig".equals(loginName)) {
            startActivityForResult(new Intent(mContext, AppEnvListActivity.class), 1234);
        }
    }

    /**
     * 进行登录时的相关验证（公司ID，用户名，密码以及显示的验证码均不能为空）
     */
    private void goToLogin() {
        String content = null;
        // Example: with the verification row visible and its field blank, content takes that
        // field's description; with the row gone, content stays null and only mEmptyFieldTip
        // decides.
        if ((mVerificationLayout.getVisibility() == View.VISIBLE) && StringUtils.isBlank(mVerificationEdittext.getText().toString())) {
            content = mVerificationEdittext.getContentDescription().toString();
        }
        // Each failing branch resets the button before the toast, because the login button shrank
        // in onStart before this check ran.
        if (StringUtils.isBlank(mEmptyFieldTip) && StringUtils.isBlank(content)) {
            handleLogin();
        } else {
            if (!StringUtils.isBlank(mEmptyFieldTip)) {
                resetButton();
                ActivityUtils.showShortToast(mContext, mEmptyFieldTip);
            } else {
                resetButton();
                ActivityUtils.showShortToast(mContext, content);
            }
        }
    }

    /**
     * Clears any stored WeChat identity first, so a password login does not carry data from an
     * earlier WeChat sign-in.
     */
    private void handleLogin() {

        TbcSPUtils.getSP().remove("wechat_open_id");
        TbcSPUtils.getSP().remove("wechat_union_id");
        TbcSPUtils.getSP().remove("wechat_nickname");
        TbcSPUtils.getSP().remove("wechat_head_img_url");
        //0.获取输入框值
        String inputCorp = mCorpcodeEdittext.getText().toString();
        String inputUserName = mUsernameEdittext.getText().toString();
        String inputPassword = mPasswordEdittext.getText().toString();
        // With a network, the presenter does the login and its result comes back through the
        // LoginView callbacks; the button stays in its loading state until one of them resets it.
        if (NetworkUtils.isConnected()) {
            //1.联网状态进行正常登录操作
            mPresenter.login(corpCode, mUsernameEdittext.getText().toString(), mPasswordEdittext.getText().toString(),
                    mVerificationEdittext.getText().toString(), mRememberPwCheckbox.isChecked());
        } else {
            //2.没网的情况下，判断本地是否有登录信息，进行离线登录
            //如果没登录过则提示网络不可用
            //如果存在登录信息则先验证用户输入的信息是否与本地保存的信息是否一致
            UserInfoBean userInfo = GlobalData.getInstance().getUserInfo();
            // Offline login is possible only when GlobalData still holds a user from an earlier
            // login; this local corpCode hides the field of the same name.
            if (ObjectUtils.isNotEmpty(userInfo)) {
                String corpCode = userInfo.getCorpCode();
                String loginName = userInfo.getLoginName();
                String passWord = DesEncrypt.decrypt(userInfo.getPassword(), "YOUR_DES_KEY");
                // 验证输入的公司ID和用户名与本地保存的一致
                if (inputCorp.equals(corpCode) && inputUserName.equals(loginName)) {
                    // Company and user name must match the stored user exactly, and the typed
                    // password must match the stored one after decryption; only then is the
                    // offline dialog offered.
                    if (inputPassword.equals(passWord)) {
                        //弹出确认对话框
                        showOfflineLoginDialog();
                    } else {
                        ActivityUtils.showShortToast(this, R.string.login_pwd_not_same_as_last);
                    }
                } else {
                    ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
                }
            } else {
                ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
            }
            // Runs on every offline path, including the one that opens the dialog, because no
            // request is pending that could reset the button later.
            resetButton();
        }
    }

    /**
     * Asks whether to continue offline; the activity stays open behind the download screen.
     */
    private void showOfflineLoginDialog() {
        new TbcDialog.Builder()
                .context(this)
                .setContent(R.string.login_offline_dialog_content)
                .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int position, Dialog dialog) {
                        // Position 1 is the continue button (index 1 in the button list); cancel
                        // at position 0 only closes the dialog.
                        if (position == 1) {
                            //3.确认离线登录，以离线方式打开下载页面
                            Intent intent = new Intent();
                            intent.putExtra("login_method", "login_method_offline");
                            intent.setClass(LoginActivity.this, DmIndexActivity.class);
                            startActivity(intent);
                        }
                        // The dialog is dismissed for both buttons.
                        dialog.dismiss();
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }

    @Override
    public void handleLoginError(AppErrorInfo appErrorInfo) {
        // A null error is ignored and the button stays in its loading state.
        if (null != appErrorInfo) {
            //显示登录错误的相关信息。
            resetButton();
            // Same 20002 handling as initData: a one-button dialog with the cancel view hidden;
            // other codes go through showErrorMessage.
            if (String.valueOf(20002).equals(appErrorInfo.getErrorCode())) {
                TbcShowDialog tbcShowDialog = new TbcShowDialog(this, ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                tbcShowDialog.show();
                tbcShowDialog.canDialog.setVisibility(View.GONE);
                tbcShowDialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                tbcShowDialog.disContentI.setPadding(DensityUtil.dip2px(this, 40), 0, DensityUtil.dip2px(this, 40), 0);
                tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tbcShowDialog.dismiss();
                    }
                });
            } else {
                showErrorMessage(appErrorInfo);
            }
            //如果显示验证码，则更新验证码，并展示验证码布局
            String validCode = appErrorInfo.getVerifyCode();
            // The error may bring an encoded verification code; it is decoded with TbcAESUtil
            // before drawing, whereas initData and refreshValidateCode pass their codes on as they
            // are.
            if (StringUtils.isNotEmpty(validCode)) {
                randomVerificationImg(TbcAESUtil.INSTANCE.decode(validCode));
            }
        }

    }

    /**
     * Opens the ad screen when an ad image URL is given, otherwise the index tab screen, and
     * finishes this activity in both cases.
     */
    @Override
    public void navigationToNextPage(String imgUrl, String contentUrl, String contentTitle) {

        if (!StringUtils.isBlank(imgUrl)) {
            //跳转到广告页面
            Intent intent = new Intent();
            intent.setClass(this, AdActivity.class);
            intent.putExtra(UcConstants.AD_IMG_URL, imgUrl);
            intent.putExtra("AD_CONTENT_URL", contentUrl);
            intent.putExtra("AD_CONTENT_TITLE", contentTitle);
            startActivity(intent);
        } else {
            //跳转到首页面，跳转页面由index模块暴露出来的服务提供
            Intent intent = new Intent();
            // The index activity class is obtained by a synchronous CC call to the biz_index
            // component and read from the result's unkeyed data item.
            CC cc = CC.obtainBuilder("biz_index")
                    .setActionName("index_intent_index_tab_activity")
                    .build();
            CCResult result = cc.call();
            Class indexTabActivityClass = result.getDataItemWithNoKey();
            // NEW_TASK together with CLEAR_TASK clears the existing task, so pressing back from
            // the index screen cannot return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this, indexTabActivityClass);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Keeps the ad data for later, stops the loading state and shows the company choice popup.
     */
    @Override
    public void showChooseCorpPopup(String imgUrl, String contentUrl, String contentTitle) {

        this.imgUrl = imgUrl;
        this.contentUrl = contentUrl;
        this.contentTitle = contentTitle;

        resetButton();
        if (chooseDiffCorpcodePopup == null) {
            // The boolean is true only when the saved user's ext2 equals "TS"; onLoginClicked is
            // passed as the popup's selection callback.
            chooseDiffCorpcodePopup = new ChooseDiffCorpcodePopup(mContext,
                    !TextUtils.isEmpty(MainApplication.getUserInfo().getExt2()) && MainApplication.getUserInfo().getExt2().equals("TS"),
                    this::onLoginClicked);
        }
        chooseDiffCorpcodePopup.showPopupWindow();
    }

    /**
     * Returns kotlin Unit so that this method can be passed as the Kotlin function callback the
     * popup expects.
     */
    private Unit onLoginClicked(String corpCode, String secret) {
        //选择的公司与当前登录的公司相同时，不需要请求接口，直接跳转到首页，否则单点登录到选择的公司

        if (GlobalData.getInstance().getUserInfo().getCorpCode().equals(corpCode)) {
            // Example: a stored company "yth" and a selected "yth" go straight to the next page
            // with the saved ad data, without any request.
            navigationToNextPage(imgUrl, contentUrl, contentTitle);
        } else {
            // Any other company is reached by single sign-on through the biz_mine_provide
            // component, using a URI built from the secret, the chosen company and the typed user
            // name.
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_sso_login_provide").setParamWithNoKey(SSOUtil.getSSOUri(secret, corpCode, mUsernameEdittext.getText().toString()))
                    .setContext(mContext)
                    .build()
                    .call();
        }
        return Unit.INSTANCE;
    }

    /**
     * Undoes the onStart animation immediately: the button returns to normal and the spinner is
     * hidden with no delay or fade.
     */
    public void resetButton() {
        mLoginBtn.reset();
        mLoginProgressbar.animate().setStartDelay(0).setDuration(0).alpha(0).start();
    }

    /**
     * 检查输入框的值是否为空，记录第一个为空的输入框的提示信息
     *
     * @param editTexts
     */
    public void checkInfoNotEmptyAndUpdateBtnState(EditText... editTexts) {
        // Starts from null, so if no field is blank the tip stays null and the login checks pass.
        mEmptyFieldTip = null;
        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                // Takes the description of the first blank field and stops, so a later blank field
                // does not replace it.
                mEmptyFieldTip = editText.getContentDescription().toString();
                break;
            }
        }
    }


    @Override
    public void refreshValidateCode(String validateCode) {
        //需要显示验证码输入框
        randomVerificationImg(validateCode);
    }

    /**
     * Draws the code as a bitmap and shows the verification row; a null, empty or literal "null"
     * code hides the row, which also removes the blank check in goToLogin.
     */
    private void randomVerificationImg(String decodeValidCode) {
        if (StringUtils.isNotEmpty(decodeValidCode) && !decodeValidCode.equals("null")) {
            verificationUtil = VerificationUtil.getInstance();
            Bitmap bitMap = verificationUtil.createOpenBitmap(decodeValidCode);
            mVerificationImg.setImageBitmap(bitMap);
            mVerificationLayout.setVisibility(View.VISIBLE);
        } else {
            mVerificationLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Created on first use and then reused; onCreate calls this only while the
     * agreed_privacy_policy preference is false.
     */
    private void showPrivacyPolicyPopup() {
        if (privacyPolicyPopup == null) {
            privacyPolicyPopup = new PrivacyPolicyPopup(this);
        }
        privacyPolicyPopup.showPopupWindow();
    }

    /**
     * Shows the optional message, then opens the password change screen through the biz_login
     * component with the company, login name and old password, and finishes this screen.
     */
    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String oldPwd, String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            showToast(msg);
        }
        Bundle bundle = new Bundle();
        // The type tells the password screen to run as a reset of the current password.
        bundle.putInt("data_name_modify_pwd_type", LoginBizConstant.ModifyPwdType.MODIFY_PWD_TYPE_RESET.getValue());
        bundle.putString("data_name_modify_pwd_corp_code", corpCode);
        bundle.putString("data_name_modify_pwd_login_name", loginName);
        bundle.putString("data_name_modify_pwd_old_pwd", oldPwd);

        CC.obtainBuilder("biz_login")
                .setActionName("login_intent_modify_password")
                .setContext(mContext)
                .addParam("login_intent_pwd_data", bundle)
                .build()
                .call();

        //修改密码过程中，隐藏登录界面
        finish();
    }

    /**
     * Opens the login override screen and closes this one, so back does not return here.
     */
    @Override
    public void navigateToLoginOverrideActivity() {
        //跳转到登录超管理员
        Intent intent = new Intent();
        intent.setClass(this, LoginOverrideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the login check type on to the fast-mode index screen and closes this one.
     */
    @Override
    public void navigateToFastLoginActivity(int loginCheckType) {
        //跳转到直接登录界面
        Intent intent = new Intent();
        intent.setClass(this, FastModeIndexActivity.class);
        intent.putExtra("LoginCheckType", loginCheckType);
        startActivity(intent);
        finish();
    }

    /**
     * 设置状态栏为透明
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Listens for WX_CALLBACK_ONBIND through LocalBroadcastManager, so only broadcasts sent inside
     * this app reach it.
     */
    private void initBroadCast() {
        /**
         * 注册相关的广播接受，
         * WX_CALLBACK_ONBIND ---此接受为接受微信登录界面返回的相关信息包括，openid，unionid，nickname，headimgurl
         */
        localReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WX_CALLBACK_ONBIND");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Inner class so that it can read the current field values and the presenter when the WeChat
     * callback arrives.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds the WeChat user from the four extras; any missing extra arrives as null.
            if ("WX_CALLBACK_ONBIND".equals(intent.getAction())) {
                String wechatOpenId = intent.getStringExtra(UcConstants.WX_OPENID);
                String wechatUnionId = intent.getStringExtra(UcConstants.WX_UNIONID);
                String wechatNickName = intent.getStringExtra(UcConstants.WX_NICKNAME);
                String wechatHeadImgUrl = intent.getStringExtra(UcConstants.WX_HEADIMGURL);
                WxLoginUserInfo wechatLoginUserInfo = new WxLoginUserInfo(wechatOpenId, wechatUnionId, wechatNickName, wechatHeadImgUrl);
                // Unlike the password login, the company value here is read from the company field
                // text.
                String corpCode = mCorpcodeEdittext.getText().toString();
                String userName = mUsernameEdittext.getText().toString();
                mPresenter.handleWxLoginOnCallBack(corpCode, userName,
                        mRememberPwCheckbox.isChecked(), LoginActivity.this, wechatLoginUserInfo);
            }
        }

    }

    /**
     * Only RESULT_OK from the environment list (request 1234) refills the fields; all other
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (1234 == requestCode) {
                    showLastLoginInfo();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Resets the button and spinner, then unregisters the receiver so the activity is not kept
     * alive by LocalBroadcastManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetButton();

        if (null != localReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }

    }

    /**
     * Uses the fixed company "ythjxs": if the current user already belongs to it, the next page
     * opens directly; otherwise single sign-on to it starts with a fixed secret and the typed user
     * name.
     */
    @Override
    public void goToJXSHomePage(String imgUrl, String contentUrl, String contentTitle) {
        if (GlobalData.getInstance().getUserInfo().getCorpCode().equals("ythjxs")) {
            navigationToNextPage(imgUrl, contentUrl, contentTitle);
        } else {
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_sso_login_provide").setParamWithNoKey(SSOUtil.getSSOUri("YOUR_SSO_SECRET", "ythjxs", mUsernameEdittext.getText().toString()))
                    .setContext(mContext)
                    .build()
                    .call();
        }
    }

        /**
         * Back on this screen shows the app exit dialog instead of simply closing the activity.
         */
        @Override
        public void onBackPressedSupport () {
            DialogUtils.showAppExitDialog(mContext);
        }
    }
