/*
 * Sets the title and adds a TamMainFragment into the content view.
 */
package com.galmetra.android.defaults.tam.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 线下活动: the screen that shows TamMainFragment.
 */
public class TamMainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tam_main_title_text);
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TamMainFragment())
                    .commit();
        }
    }
}
