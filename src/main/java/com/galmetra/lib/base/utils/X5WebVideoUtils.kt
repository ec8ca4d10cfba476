package com.galmetra.lib.base.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The full-screen video player of the web engine shows download and share buttons; these hide them.
 */
object X5WebVideoUtils {

    private val hiddenLabels = setOf("下载", "分享")

    /** Hides every view under decorView labelled (text or content description) 下载 or 分享. */
    fun removeDownloadAndShare(decorView: View) {
        val label = (decorView as? TextView)?.text ?: decorView.contentDescription
        if (label?.toString() in hiddenLabels) decorView.visibility = View.GONE
        if (decorView is ViewGroup) {
            for (i in 0 until decorView.childCount) removeDownloadAndShare(decorView.getChildAt(i))
        }
    }
}
