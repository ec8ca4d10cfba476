package com.easefun.polyv.cloudclassdemo.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import com.easefun.polyv.cloudclassdemo.R
import razerdp.basepopup.BasePopupWindow

/**
 * The random sign-in during a live class: sign in now, or keep watching and be asked again later.
 * Either button closes it.
 */
class LiveRandomSignPopUp(context: Context) : BasePopupWindow(context) {

    private var onSign: (() -> Unit)? = null
    private var onLater: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    init {
        setPopupGravity(Gravity.CENTER)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        findViewById(R.id.tvLiveRandomSign).setOnClickListener {
            dismiss()
            onSign?.invoke()
        }
        findViewById(R.id.tvLiveRandomSignLater).setOnClickListener {
            dismiss()
            onLater?.invoke()
        }
    }

    /** onClose, if given, runs whenever the popup closes. */
    fun showPopupWindow(onSign: () -> Unit, onLater: () -> Unit, onClose: (() -> Unit)?) {
        this.onSign = onSign
        this.onLater = onLater
        this.onClose = onClose
        super.showPopupWindow()
    }

    override fun onDismiss() {
        super.onDismiss()
        onClose?.invoke()
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.live_random_sign_popup)
}
