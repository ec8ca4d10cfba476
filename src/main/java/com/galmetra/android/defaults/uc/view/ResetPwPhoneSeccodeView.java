/*
 * Callbacks for an SMS sent and a code accepted; ResetPwPhoneSeccodeActivity implements both.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface ResetPwPhoneSeccodeView extends BaseMVPView {
    void onMessageSendSuccess();

    void onSeccodeCheckSuccess();
}
