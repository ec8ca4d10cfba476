/*
 * Shows each string in Android's one-line list row, in the given order; MaterialListListener
 * carries the position of a tapped row.
 */
package com.galmetra.biz.endless.ui

import android.content.Context
import android.widget.ArrayAdapter

/** The rows of a list dialog (MaterialDialogUtils.listItemsShow). */
class MaterialListAdapter(context: Context, items: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {

    interface MaterialListListener {
        fun clickItemListener(pos: Int)
    }
}
