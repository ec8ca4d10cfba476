/*
 * Builds a centered sign-in popup that neither an outside tap nor the back key can close.
 * showPopupWindow stores the two callbacks and sets the title for the sign type before showing,
 * and each button closes the popup before running its callback.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.galmetra.lib.base.R
import razerdp.basepopup.BasePopupWindow

object BasePopUtil {
    /** The popup asking for a sign-in by face check, over the activity. */
    fun init(activity: Activity): SignPopup = SignPopup(activity)

    /** Face check now, or later; either button closes it. */
    class SignPopup(context: Context) : BasePopupWindow(context) {
        // Null until showPopupWindow sets them, so a button tapped before that only closes the
        // popup.
        private var onConfirm: (() -> Unit)? = null
        private var onLater: (() -> Unit)? = null

        init {
            setPopupGravity(Gravity.CENTER)
            setOutSideDismiss(false)
            setBackPressEnable(false)
            // Dismisses before invoking, so the popup is already closing when the callback runs.
            findViewById(R.id.tvSignPopupConfirm).setOnClickListener {
                dismiss()
                onConfirm?.invoke()
            }
            findViewById(R.id.tvSignPopupLater).setOnClickListener {
                dismiss()
                onLater?.invoke()
            }
        }

        fun showPopupWindow(onConfirm: () -> Unit, onLater: () -> Unit, type: SignType) {
            this.onConfirm = onConfirm
            this.onLater = onLater
            (findViewById(R.id.tvSignPopupTitle) as TextView).setText(
                when (type) {
                    SignType.RANDOM_SIGN -> R.string.lib_base_random_sign_title
                }
            )
            super.showPopupWindow()
        }

        override fun onCreateContentView(): View = createPopupById(R.layout.lib_base_sign_popup)
    }
}
