/*
 * Offers two buttons. Continue asks WelcomePresenter to finish the login; the presenter was given
 * this screen as its WelcomeView and answers through the callbacks implemented here. Back goes
 * straight to the login screen. navigationToNextPage opens the ad page when an image URL is given
 * and the main screen otherwise, and the presenter is detached in onDestroy.
 */
package com.galmetra.android.defaults.index.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Opened when the login finds the account signed in on another device (session type "speeding";
 * the session is stored): going on here loads the after-login data and opens the next page as after
 * any login; back returns to the login screen.
 */
public class LoginOverrideActivity extends BaseAppCompatActivity implements WelcomeView {

    private WelcomePresenter mWelcomePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_login_override_activity);
        setTitle(R.string.title_login_override);
        mWelcomePresenter = new WelcomePresenter(this);
        findViewById(R.id.login_override_continue_btn).setOnClickListener(v -> mWelcomePresenter.loginSuccess());
        findViewById(R.id.login_override_back_btn).setOnClickListener(v -> navigationToLoginActivity(null));
    }

    @Override
    public void navigationToNextPage(String imgUrl, String adContentUrl, String adContentTitle) {
        // With no image URL, the ad page is skipped.
        if (StringUtils.isBlank(imgUrl)) {
            AdActivity.openMainScreen(this);
            return;
        }
        startActivity(new Intent(this, AdActivity.class).putExtra(UcConstants.AD_IMG_URL, imgUrl)
                .putExtra("AD_CONTENT_URL", adContentUrl).putExtra("AD_CONTENT_TITLE", adContentTitle));
        // Finishing keeps this screen out of the back stack behind the ad page.
        finish();
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo loginFailure) {
        // The back button passes null as the failure extra.
        startActivity(new Intent(this, LoginActivity.class).putExtra(LoginActivity.LOGINFAILURE, loginFailure));
        finish();
    }

    /**
     * This screen takes no action for these two presenter outcomes.
     */
    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String toastMsg) {
    }

    @Override
    public void navigateToLoginOverrideActivity() {
    }

    @Override
    public void showErrorMessage(AppErrorInfo error) {
        // Uses the application context for the toast and shows the error's cause text.
        ActivityUtils.showShortToast(MainApplication.getInstance(), error.getCause());
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen from the presenter before the base activity's own onDestroy.
        mWelcomePresenter.detachView();
        super.onDestroy();
    }
}
