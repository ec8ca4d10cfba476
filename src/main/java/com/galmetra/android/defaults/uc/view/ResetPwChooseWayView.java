/*
 * Screen callbacks for choosing the reset way: e-mail sent, bound phone fetched, phone choice
 * allowed or not, and a captcha to show.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface ResetPwChooseWayView extends BaseMVPView {
    void onEmailSendSuccess(String emailAddr);

    void onGetBindPhoneNumSuccess(String phone);

    void setPhoneSellectionState(Boolean allowed);

    void showVerifyCode(String code);
}
