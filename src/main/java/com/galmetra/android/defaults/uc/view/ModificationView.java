/*
 * Screen callbacks for the password presenter: a code was sent, or the password was changed, each
 * with a message.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface ModificationView extends BaseMVPView {
    void sendCodeSuccess(String msg);

    void modifyPasswordSuccess(String msg);
}
