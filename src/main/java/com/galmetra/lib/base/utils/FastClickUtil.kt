package com.galmetra.lib.base.utils

object FastClickUtil {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** True for a click that follows the last one within half a second. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < MIN_INTERVAL_MS
        lastClickTime = now
        return fast
    }
}
