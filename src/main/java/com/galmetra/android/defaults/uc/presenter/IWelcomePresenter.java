/*
 * Callback interface through which the welcome model hands login and data-load outcomes back to
 * the presenter.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * What WelcomeModel reports.
 */
public interface IWelcomePresenter {
    /**
     * password is handed on to the first password-change screen together with the server message.
     */
    void needModifyPwd(String corpCode, String username, String password, String msg);

    void onLoginOverride();

    void loginSuccess();

    void loginFailure(AppErrorInfo errorInfo);

    /**
     * Failures of the optional loads are reported apart from those of the required ones, so each
     * can be handled differently.
     */
    void loadUnnecessaryDataFailed(AppErrorInfo errorInfo);

    void loadNecessaryDataFailed(AppErrorInfo errorInfo);

    void loadNecessaryDataSuccess(String imgUrl, String contentUrl, String contentTitle);
}
