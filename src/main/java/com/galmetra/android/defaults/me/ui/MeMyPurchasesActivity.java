package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 我的购买, opened from the mine tab; shows its title.
 */
public class MeMyPurchasesActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.biz_mine_my_purchases);
    }
}
