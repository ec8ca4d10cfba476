/*
 * Is the fragment counterpart of BaseMVPActivity, with the fragment acting as the BaseMVPView.
 * mContext is captured in onAttach and used for the toasts that report messages and errors. The
 * progress calls do nothing here. The presenter is built in onCreate, so it exists only after the
 * fragment has been attached. It is let go in onDestroy.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.mc.character.StringUtils;

/**
 * A fragment with a presenter, made in onCreate and detached in onDestroy.
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends Fragment implements BaseMVPView {

    protected P mPresenter;
    protected Context mContext;

    protected abstract P initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Until onAttach runs, mContext is null, so showToast and showErrorMessage work only on an
        // attached fragment.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /** Shows the decoded message when there is one, else the server's. */
    @Override
    public void showErrorMessage(AppErrorInfo error) {
        showToast(StringUtils.isNotEmpty(error.getData()) ? error.getData() : error.getCause());
    }

    @Override
    public void showToast(String msg) {
        // Uses the context captured in onAttach, not getContext().
        ActivityUtils.showShortToast(mContext, msg);
    }
}
