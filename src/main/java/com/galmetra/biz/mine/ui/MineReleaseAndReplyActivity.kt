package com.galmetra.biz.mine.ui

import android.os.Bundle
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity
import com.galmetra.biz.mine.R

/**
 * 我的发布与回复, opened from the mine tab; shows its title.
 */
class MineReleaseAndReplyActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_mine_release_and_reply)
    }
}
