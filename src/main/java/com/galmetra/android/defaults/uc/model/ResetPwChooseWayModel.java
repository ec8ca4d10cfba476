/*
 * Wraps the user-center requests for choosing a password-reset path: emailing a code, reading the
 * bound phone number, checking whether the corp allows reset by phone, and fetching a verify code.
 * No method here subscribes or applies schedulers; each returns the raw Observable for the caller
 * to compose.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ResetPwChooseWayPresenter;

import rx.Observable;

public class ResetPwChooseWayModel extends BaseMVPModel {
    private ResetPwChooseWayPresenter mResetPwChooseWayPresenter;

    public ResetPwChooseWayModel(ResetPwChooseWayPresenter mResetPwChooseWayPresenter) {
        this.mResetPwChooseWayPresenter = mResetPwChooseWayPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * verifyCode goes with corp code and login name in the request that sends the email validate
     * code.
     */
    public Observable<ResponseModel<String>> sendEmail(String corpCode, String loginName, String verifyCode) {
        return ServiceManager.getService(UcService.class).sendEmailValidateCode(corpCode, loginName, verifyCode);

    }

    public Observable<ResponseModel<String>> getBindPhoneNum(String corpCode, String loginName) {
        return ServiceManager.getService(UcService.class).getUserMobileByLoginName(corpCode, loginName);
    }

    /**
     * 检查corpcode是否允许自服务重置密码
     * @param corpCode corpCode
     * @return boolean
     */
    public Observable<ResponseModel<Boolean>> checkAllowResetPwByPhone(String corpCode){
        return ServiceManager.getService(UcService.class).checkAllowPhoneServer(corpCode);
    }

    public Observable<ResponseModel<String>> getVerifyCode(String corpCode, String loginName){
        return ServiceManager.getService(UcService.class).getVerifyCode(corpCode, loginName);
    }
}
