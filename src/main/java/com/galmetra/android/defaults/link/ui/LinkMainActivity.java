/*
 * Sets its title from a string resource when created and shows nothing else, with no layout, data
 * or state of its own.
 */
package com.galmetra.android.defaults.link.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 易见 (Link): a screen with its title alone.
 */
public class LinkMainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.link_main_title);
    }
}
