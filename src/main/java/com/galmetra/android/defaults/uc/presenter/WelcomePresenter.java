/*
 * Drives the start screen's automatic login. Requests go to WelcomeModel, which reports back
 * through the IWelcomePresenter methods. Each report either sends the view to another screen or,
 * on login success, starts the data loads. detachView closes the model and clears mView, and every
 * callback that touches the view checks for null.
 */
package com.galmetra.android.defaults.uc.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * The automatic login of the start screen: logs in, loads the after-login data and routes the
 * welcome screen by the result.
 */
public class WelcomePresenter implements IWelcomePresenter {

    private WelcomeView mView;
    /**
     * Created once, with this presenter as its callback target; it outlives the view reference.
     */
    private final WelcomeModel mModel;

    public WelcomePresenter(WelcomeView view) {
        mView = view;
        mModel = new WelcomeModel(this);
    }

    public void loadSsoData(String corpCode, String loginName, String sign, long timestamp) {
        mModel.getSsoUserInfo(corpCode, loginName, sign, timestamp);
    }

    public void wxLogin(String corpCode, String loginName, WxLoginUserInfo info, boolean rememberPassword, Activity activity) {
        // The WeChat login sends an empty password and captcha with the WeChat profile, and uses
        // the caller's activity instead of the view.
        mModel.baseLogin(corpCode, loginName, "", "", rememberPassword, info, activity);
    }

    public void loadData(String corpCode, String loginName, String passWord, String captcha, boolean rememberPassword) {
        // mView is passed as the Activity. The view must be an Activity, or the cast throws
        // ClassCastException.
        mModel.baseLogin(corpCode, loginName, passWord, captcha, rememberPassword, null, (Activity) mView);
    }

    public void stopGetData() {
        // Closes the model but keeps the view attached, unlike detachView.
        mModel.close();
    }

    public void detachView() {
        // The model is closed before the view reference is cleared.
        mModel.close();
        mView = null;
    }

    @Override
    public void needModifyPwd(String corpCode, String username, String password, String msg) {
        if (mView != null) mView.navigationToFirstModifyPwdActivity(corpCode, username, password, msg);
    }

    @Override
    public void onLoginOverride() {
        if (mView != null) mView.navigateToLoginOverrideActivity();
    }

    /** As after the login screen's login: the update flag, both data loads and the after-login start. */
    @Override
    public void loginSuccess() {
        // Writes true only when the flag does not read true, so a true flag is never rewritten.
        if (!TbcSPUtils.getSP().getBoolean("sp_key_yth_update")) {
            TbcSPUtils.getSP().put("sp_key_yth_update", true, true);
        }
        // Both loads are started here. Only the required one routes the view, on success or
        // failure, while the optional one's failure is ignored.
        mModel.loadNecessaryData();
        mModel.loadUnnecessaryData();
        // Runs once the loads are started, without waiting for them to finish.
        InitCenter.initAfterLogin(MainApplication.getInstance());
    }

    @Override
    public void loginFailure(AppErrorInfo errorInfo) {
        // A login failure and a failed required load both send the user to the login screen with
        // the error.
        if (mView != null) mView.navigationToLoginActivity(errorInfo);
    }

    /** The background loads don't stop the start. */
    @Override
    public void loadUnnecessaryDataFailed(AppErrorInfo errorInfo) {
    }

    @Override
    public void loadNecessaryDataFailed(AppErrorInfo errorInfo) {
        if (mView != null) mView.navigationToLoginActivity(errorInfo);
    }

    @Override
    public void loadNecessaryDataSuccess(String imgUrl, String contentUrl, String contentTitle) {
        if (mView != null) mView.navigationToNextPage(imgUrl, contentUrl, contentTitle);
    }
}
