/*
 * Splash-screen routes: next page with ad data, login with an error, forced password change, login
 * override, or an error message. Unlike the other views, it does not extend BaseMVPView.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface WelcomeView {
    void navigationToNextPage(String imgUrl, String adContentUrl, String adContentTitle);

    void navigationToLoginActivity(AppErrorInfo loginFailure);

    void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String toastMsg);

    void navigateToLoginOverrideActivity();

    void showErrorMessage(AppErrorInfo error);
}
