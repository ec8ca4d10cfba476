package com.galmetra.biz.mine.ui

import android.os.Bundle
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity
import com.galmetra.biz.mine.R

/**
 * 我的收藏, opened from the mine tab; shows its title.
 */
class MineCollectionsIndexActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_mine_my_collection)
    }
}
