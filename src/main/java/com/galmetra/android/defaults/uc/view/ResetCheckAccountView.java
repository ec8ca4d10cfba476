/*
 * Screen callbacks for the account step: whether to show a captcha code, and moving on with an
 * access id.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface ResetCheckAccountView extends BaseMVPView {
    void needShowCode(String validateCode, boolean isNeedCode);

    void toNextStep(String loginAccessId);
}
