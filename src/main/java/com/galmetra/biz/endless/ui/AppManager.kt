package com.galmetra.biz.endless.ui

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

/** The app's screens. */
object AppManager {
    /** The screen on top. */
    val currentActivity: Activity?
        get() = ActivityUtils.getTopActivity()
}
