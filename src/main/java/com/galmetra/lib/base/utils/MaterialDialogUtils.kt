package com.galmetra.lib.base.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.galmetra.biz.endless.ui.MaterialListAdapter

/** Dialogs of the app's lists. */
class MaterialDialogUtils(private val context: Context) {

    /** A dialog of the items; the listener hears the position of the tapped one. */
    fun listItemsShow(items: List<String>, listener: MaterialListAdapter.MaterialListListener) {
        AlertDialog.Builder(context)
            .setAdapter(MaterialListAdapter(context, items)) { _, pos -> listener.clickItemListener(pos) }
            .show()
    }
}
