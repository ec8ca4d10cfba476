package com.galmetra.android.defaults.vip;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 新课速递, the new-course list: the first commit holds no more of this screen than its title.
 */
public class VipCourseListActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vip_course);
    }
}
