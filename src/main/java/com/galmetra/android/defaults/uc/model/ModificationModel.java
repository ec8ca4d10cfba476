/*
 * Sends the password-related requests of the user center and hands each result to the
 * ModificationPresenter. sendValidateCode asks the server for a validate code by corp code, email
 * and login name. The first modifyPassword overload sets a new password using the email and a
 * validate code. The second changes it by login name and current password. Both overloads report
 * to the same modifyPasswordSuccess and modifyPasswordFailed callbacks. Only the second overload
 * stores its subscription.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;

import rx.Observer;

public class ModificationModel extends BaseMVPModel {

    private ModificationPresenter mModificationPresenter;

    public ModificationModel(ModificationPresenter modificationPresenter) {
        this.mModificationPresenter = modificationPresenter;
    }

    /**
     * The server's String reply is passed unchanged to sendCodeSuccess; any error is converted to
     * AppErrorInfo for sendCodeFailed.
     */
    public void sendValidateCode(String corpCode, String email, String loginName) {
        ServiceManager.getService(UcService.class)
                .sendValidateCode(corpCode, email, loginName)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mModificationPresenter.sendCodeFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String data) {
                        mModificationPresenter.sendCodeSuccess(data);
                    }
                });
    }


    /**
     * Identifies the account by corp code, email and login name and proves it with validateCode;
     * the server's String reply goes to modifyPasswordSuccess.
     */
    public void modifyPassword(String corpCode,
                               String email,
                               String loginName,
                               String newPassword,
                               String validateCode) {

        ServiceManager.getService(UcService.class)
                .modifyPassword(corpCode, email, loginName, newPassword, validateCode)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mModificationPresenter.modifyPasswordFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String data) {
                        mModificationPresenter.modifyPasswordSuccess(data);
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param corpCode     corpCode
     * @param loginName    loginName
     * @param currentpw    currentpw
     * @param newPassword  newPassword
     */
    public void modifyPassword(String corpCode,
                               String loginName,
                               String currentpw,
                               String newPassword) {

        // Kept in the inherited mSubscription field, unlike the other two requests in this class,
        // which are not stored.
        mSubscription = ServiceManager.getService(UcService.class)
                .modifyPasswordByLoginName(corpCode, loginName, currentpw, newPassword)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mModificationPresenter.modifyPasswordFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The request returns Void, so an empty string is passed to keep the same
                        // success callback as the email-based overload.
                        mModificationPresenter.modifyPasswordSuccess("");

                    }
                });

    }
}
