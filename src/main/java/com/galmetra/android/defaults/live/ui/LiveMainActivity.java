package com.galmetra.android.defaults.live.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 我的直播, the live list: the first commit holds no more of this screen than its title.
 */
public class LiveMainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_live);
    }
}
