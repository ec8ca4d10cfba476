package com.galmetra.lib.base.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * One loading dialog at a time: a spinner that back does not close.
 */
object LoadingUtils {

    private var dialog: Dialog? = null

    fun showLoading(context: Context) {
        dismissLoading()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismissLoading() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
