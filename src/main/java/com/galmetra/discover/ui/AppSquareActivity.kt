/*
 * Hosts AppSquareFragment in the activity's content area, under the all-apps title.
 */
package com.galmetra.discover.ui

import android.os.Bundle

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity
import com.galmetra.discover.R

/**
 * 全部应用: the whole app square on a screen of its own.
 */
class AppSquareActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.home_all_app)
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, AppSquareFragment())
                .commit()
        }
    }
}
