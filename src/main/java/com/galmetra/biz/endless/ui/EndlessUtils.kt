package com.galmetra.biz.endless.ui

import android.app.Activity
import com.blankj.utilcode.util.BarUtils

object EndlessUtils {
    /** Hides the navigation bar, which the keyboard of the comment box brings back. */
    fun hideBottomSolid(activity: Activity) {
        BarUtils.setNavBarVisibility(activity, false)
    }
}
