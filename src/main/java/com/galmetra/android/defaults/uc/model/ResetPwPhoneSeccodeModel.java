/*
 * Supplies the two server calls of the SMS step of the reset by phone. Each returns the service
 * Observable unsubscribed, so the caller chooses threads and reads the Boolean answer.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ResetPwPhoneSeccodePresenter;

import rx.Observable;

/**
 * The SMS code of the password reset by phone.
 */
public class ResetPwPhoneSeccodeModel extends BaseMVPModel {

    public ResetPwPhoneSeccodeModel(ResetPwPhoneSeccodePresenter presenter) {
    }

    public Observable<ResponseModel<Boolean>> sendSeccodeMessage(String corpCode, String loginName) {
        // A service handle is fetched on each call, and nothing is sent until subscription.
        return ServiceManager.getService(UcService.class).sendSeccodeMessage(corpCode, loginName);
    }

    public Observable<ResponseModel<Boolean>> checkSeccode(String corpCode, String loginName, String seccode) {
        // seccode is the code the user typed from the SMS.
        return ServiceManager.getService(UcService.class).checkSeccode(corpCode, loginName, seccode);
    }
}
