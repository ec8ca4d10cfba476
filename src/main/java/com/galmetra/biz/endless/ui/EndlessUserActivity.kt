/*
 * Builds an author's page from the starting intent alone. The userName extra becomes both the
 * screen title and the name label. The userAvatar URL is loaded as a circle, with the default
 * avatar drawable passed alongside.
 */
package com.galmetra.biz.endless.ui

import android.widget.ImageView
import android.widget.TextView
import com.galmetra.biz.endless.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.glide.ImageLoaderUtils

/** The page of a short video's author: extras "userId", "userName" and "userAvatar". */
class EndlessUserActivity : BaseActivity() {

    override fun layoutId() = R.layout.biz_endless_activity_user

    override fun initView() {
        title = intent.getStringExtra("userName")
        findViewById<TextView>(R.id.tvEndlessUserName).text = intent.getStringExtra("userName")
        ImageLoaderUtils.loadImageCircle(mContext, findViewById<ImageView>(R.id.ivEndlessUserAvatar),
            intent.getStringExtra("userAvatar"), R.drawable.ic_avatar_default)
    }
}
