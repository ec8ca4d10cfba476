/*
 * Links the password-change screens to their model. A request method shows progress and hands the
 * call to the model. The model later calls one success or failure method, which hides progress and
 * forwards the result to the view. Request methods use mView without a null check, so they must
 * run while a view is attached. The callbacks check mView for null and drop answers that arrive
 * after the view is gone.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.ModificationModel;
import com.galmetra.android.defaults.uc.view.ModificationView;

/**
 * Password changes: by the old password, or by a code sent by e-mail.
 */
public class ModificationPresenter extends BaseMVPPresenter<ModificationView, ModificationModel> {

    public ModificationPresenter(ModificationView view) {
        attachView(view);
    }

    @Override
    protected ModificationModel initModel() {
        // The model gets this presenter so it can call the success and failure methods below.
        return new ModificationModel(this);
    }

    /** Both passwords AES-encoded. */
    public void modifyPassword(String corpCode, String loginName, String oldPassword, String newPassword) {
        mView.showProgress();
        mModel.modifyPassword(corpCode, loginName, oldPassword, newPassword);
    }

    public void sendValidateCode(String corpCode, String email, String loginName) {
        mView.showProgress();
        mModel.sendValidateCode(corpCode, email, loginName);
    }

    /**
     * The e-mail way: validateCode is the code the user received, sent with the new password.
     */
    public void modifyPassword(String corpCode, String email, String loginName, String newPassword, String validateCode) {
        mView.showProgress();
        mModel.modifyPassword(corpCode, email, loginName, newPassword, validateCode);
    }

    public void sendCodeSuccess(String msg) {
        if (mView != null) {
            mView.hideProgress();
            mView.sendCodeSuccess(msg);
        }
    }

    /**
     * Both failures use the same error display of the view.
     */
    public void sendCodeFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }

    public void modifyPasswordSuccess(String msg) {
        if (mView != null) {
            mView.hideProgress();
            mView.modifyPasswordSuccess(msg);
        }
    }

    public void modifyPasswordFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }
}
