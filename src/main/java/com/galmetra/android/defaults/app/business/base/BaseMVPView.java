/*
 * The calls a presenter makes on its screen: progress on and off, errors and short messages.
 */
package com.galmetra.android.defaults.app.business.base;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface BaseMVPView {
    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo error);

    void showToast(String msg);
}
