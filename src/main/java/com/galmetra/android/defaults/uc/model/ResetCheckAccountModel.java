package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.NetUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.VerifyPassInfo;
import com.galmetra.android.defaults.uc.presenter.ResetCheckAccountPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 重置密码
 */
public class ResetCheckAccountModel extends BaseMVPModel {

    private ResetCheckAccountPresenter mResetCheckAccountPresenter;

    public ResetCheckAccountModel(ResetCheckAccountPresenter mResetCheckAccountPresenter) {
        this.mResetCheckAccountPresenter = mResetCheckAccountPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * Checks an account for password reset in two steps. First the host for the corp code is
     * looked up, then the account check runs. The resolved host name is not used by the inner
     * call; the flatMap only makes the check start after the lookup.
     */
    public void checkAccount(String corpCode,
                             String loginName,
                             String verifyCode) {

        NetUtil.getHostNameByCorpcode(corpCode)
                .compose(RxJavaUtil.applySchedulers())
                .flatMap(new Func1<String, Observable<VerifyPassInfo>>() {
                    @Override
                    public Observable<VerifyPassInfo> call(String s) {
                        return ServiceManager.getService(UcService.class)
                                .checkCorpCodeOrNameExist(corpCode, loginName, verifyCode)
                                .compose(RxJavaUtil.applySchedulersAndHandleError());
                    }
                }).subscribe(new Observer<VerifyPassInfo>() {

            public void onCompleted() {
            }

            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                // Transport errors never ask for a captcha and carry no code.
                mResetCheckAccountPresenter.checkAccountFailed(appErrorInfo,false,null);
            }

            public void onNext(VerifyPassInfo verifyPassInfoBean) {
                // A null reply ends the flow without calling the presenter, so neither success nor
                // failure is reported.
                if (verifyPassInfoBean == null)return;
                String validateCode = null;
                if (!StringUtils.isBlank(verifyPassInfoBean.getValidateCode())){
                    // validateCode is AES-encoded: the pass of the next step, or the captcha to show.
                    validateCode = TbcAESUtil.INSTANCE.decode(verifyPassInfoBean.getValidateCode());
                }
                // Success needs both conditions: verified and no captcha needed. For example,
                // isVerifyPass true with isNeedCode true still goes to the failure branch, with
                // the decoded code.
                if (verifyPassInfoBean.isIsVerifyPass() && !verifyPassInfoBean.isIsNeedCode()) {
                    mResetCheckAccountPresenter.checkAccountSuccess(validateCode);
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    // Without a server message the cause stays unset, and the presenter receives
                    // an otherwise empty AppErrorInfo.
                    if (verifyPassInfoBean.getValidateMessage() != null) {
                        appErrorInfo.setCause(verifyPassInfoBean.getValidateMessage());
                    }
                    mResetCheckAccountPresenter.checkAccountFailed(appErrorInfo,verifyPassInfoBean.isIsNeedCode(),validateCode);
                }
            }
        });
    }

    /**
     * Not subscribed or scheduled here; the caller handles threads and the ResponseModel wrapper.
     */
    public Observable<ResponseModel<String>> getVerifyCode(String corpCode, String loginName){
        return ServiceManager.getService(UcService.class).getVerifyCode(corpCode, loginName);
    }

}
