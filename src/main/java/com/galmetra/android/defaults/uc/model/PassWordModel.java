/*
 * Asks the server whether a login name and login email belong to the given corp code. The request
 * is subscribed here, and the result goes to the PassWordPresenter passed in at construction.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;

import rx.Observer;

public class PassWordModel extends BaseMVPModel {

    private PassWordPresenter mPassWordPresenter;

    public PassWordModel(PassWordPresenter passWordPresenter) {
        mPassWordPresenter = passWordPresenter;
    }

    /**
     * The server's String reply is passed unchanged to checkLoginNameSuccess; any error is turned
     * into AppErrorInfo by ThrowableUtil and sent to checkLoginNameFailed.
     */
    public void checkLoginName(String corpCode,
                               String loginName,
                               String loginEmail) {
        ServiceManager.getService(UcService.class).checkLoginName(corpCode, loginName, loginEmail)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mPassWordPresenter.checkLoginNameFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(String s) {
                        mPassWordPresenter.checkLoginNameSuccess(s);
                    }
                });
    }
}
