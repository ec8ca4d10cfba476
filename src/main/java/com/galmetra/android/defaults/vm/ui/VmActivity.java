package com.galmetra.android.defaults.vm.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 视频直播, video live: a screen with its title alone.
 */
public class VmActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vm_main_title);
    }
}
