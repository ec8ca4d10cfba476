/*
 * Lets a screen act as its own BaseMVPView. After the base setup, onCreate gets the presenter from
 * the subclass through initPresenter. Progress is shown in one lazily built dialog that the user
 * cannot cancel, and errors appear as toasts. onDestroy closes the dialog and lets go of the
 * presenter before the framework tears the screen down.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.mc.character.StringUtils;

/**
 * A screen with a presenter, made in onCreate and detached in onDestroy.
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity implements BaseMVPView {

    protected P mPresenter;
    private ProgressDialog progressDialog;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point the base onCreate has set mContext, so a presenter built here can use it.
        mPresenter = initPresenter();
    }

    @Override
    public void showProgress() {
        // One dialog is built on first use and reused. Because it cannot be cancelled, the back
        // key cannot close it; only hideProgress does.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows the decoded message when there is one, else the server's. */
    @Override
    public void showErrorMessage(AppErrorInfo error) {
        showToast(StringUtils.isNotEmpty(error.getData()) ? error.getData() : error.getCause());
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the screen goes away, so the dialog does not outlive the activity's
        // window.
        hideProgress();
        // mPresenter is null when initPresenter returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
