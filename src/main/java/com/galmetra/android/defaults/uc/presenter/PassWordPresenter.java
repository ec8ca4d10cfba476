/*
 * Links the login-name check to its model. checkLoginName shows progress and calls the model. The
 * model answers through checkLoginNameSuccess or checkLoginNameFailed, and each hides progress
 * before it forwards to the view.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.PassWordModel;
import com.galmetra.android.defaults.uc.view.PassWordView;

/**
 * Checks that a login name and e-mail belong together before a password reset by e-mail.
 */
public class PassWordPresenter extends BaseMVPPresenter<PassWordView, PassWordModel> {

    public PassWordPresenter(PassWordView view) {
        attachView(view);
    }

    @Override
    protected PassWordModel initModel() {
        return new PassWordModel(this);
    }

    public void checkLoginName(String corpCode, String loginName, String loginEmail) {
        // mView is used without a null check, so this must be called while the view is attached.
        mView.showProgress();
        mModel.checkLoginName(corpCode, loginName, loginEmail);
    }

    /**
     * The callbacks skip the view when it is already null, so a late answer is dropped.
     */
    public void checkLoginNameSuccess(String msg) {
        if (mView != null) {
            mView.hideProgress();
            mView.checkLoginNameSuccess(msg);
        }
    }

    public void checkLoginNameFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }
}
