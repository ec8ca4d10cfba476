/*
 * Builds an AlertDialog whose negative button has no listener, so it only dismisses; the positive
 * button calls ActivityUtils.finishAllActivities.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.galmetra.lib.base.R

object DialogUtils {
    /** Asks whether to leave the app; yes closes every screen. */
    @JvmStatic
    fun showAppExitDialog(context: Context) {
        // Pass an Activity, since showing a dialog needs a window token.
        AlertDialog.Builder(context)
            .setMessage(R.string.app_exit_confirm)
            .setNegativeButton(R.string.app_cancel, null)
            .setPositiveButton(R.string.app_confirm) { _, _ -> ActivityUtils.finishAllActivities() }
            .show()
    }
}
