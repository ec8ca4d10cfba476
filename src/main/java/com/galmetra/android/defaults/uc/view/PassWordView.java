/*
 * Screen callback, with a message, for a successful login-name check.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface PassWordView extends BaseMVPView {
    void checkLoginNameSuccess(String msg);
}
