package com.galmetra.biz.index.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import com.galmetra.biz.index.R
import razerdp.basepopup.BasePopupWindow

/**
 * The "publish" (UGC) pop-up of the main screen: its title and a close button.
 */
class IndexAddPopup(context: Context) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.BOTTOM)
        findViewById(R.id.ivIndexAddClose).setOnClickListener { dismiss() }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.biz_index_add_popup)
}
