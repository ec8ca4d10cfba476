package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;

import com.galmetra.android.defaults.app.utils.ActivityUtils;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: binds the ButterKnife fields after setContentView and sets the
 * status bar.
 */
public class BaseAppCompatActivity extends SupportActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setStatusBar();
    }

    protected void setStatusBar() {
    }

    /** Makes the view with this id close the screen. */
    protected void initFinishBtn(int id) {
        findViewById(id).setOnClickListener(v -> finish());
    }

    public void showToast(String msg) {
        ActivityUtils.showShortToast(this, msg);
    }
}
