/*
 * Turns the toolbar into a transparent overlay. After super.initView() it clears the toolbar
 * background, swaps in a shadowed back arrow, hides the title and divider, and ties the web view's
 * top to the parent so page content runs under the toolbar.
 */
package com.galmetra.biz.web.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.galmetra.biz.web.R
import com.galmetra.lib.jsbridge.BridgeWebView

/**
 * 隐藏标题栏Activity
 */
class NoTitleBarWebActivity : TbcWebActivity() {

    override fun initView() {
        super.initView()

        //设置标题栏透明
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(0)
        findViewById<ImageView>(R.id.ivTbcWebBack).setImageResource(R.drawable.ic_arrow_left_shadow)
        findViewById<TextView>(R.id.tvTbcWebTitle).visibility = View.GONE
        findViewById<View>(R.id.viewTbcWebLine).visibility = View.GONE

        //使WebView上移到父布局顶部
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
        // Cloning copies the layout's current constraints, so applying the set moves only the web
        // view's top edge, and the delayed transition begun just above animates that move.
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
        constraintSet.clear(findViewById<BridgeWebView>(R.id.bridgeWebView).id, ConstraintSet.TOP)
        constraintSet.connect(findViewById<BridgeWebView>(R.id.bridgeWebView).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
    }
}
