/*
 * Shows a popup that slides up from the bottom and offers three or four fixed choices. Each choice
 * passes its own fixed pair of strings to the caller-supplied login callback and then dismisses
 * the popup. showJXS decides whether the gray fourth button is wired up or hidden.
 */
package com.galmetra.android.defaults.uc.ui.popup

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.android.defaults.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class ChooseDiffCorpcodePopup(context: Context, val showJXS: Boolean, private val login: (String, String) -> Unit) :
            BasePopupWindow(context) {

    companion object{
        const val EXT2_SHOW_JXS = "TS"
    }

    init {
        // Runs during construction and relies on contentView already existing when this init block
        // executes.
        init()
    }

    private fun init(){
        // Inside apply the receiver is the ImmersionBar, so the inner init() call is
        // ImmersionBar's own and applies the title-bar padding and the dark status-bar icons.
        ImmersionBar.with(context).apply {
            titleBar(contentView.findViewById<TextView>(R.id.tvChooseDiffCorpTitle))
            statusBarDarkFont(true)
            init()
        }
        contentView.findViewById<Button>(R.id.btChooseDiffCorpBlue).setOnClickListener {
            // The callback runs before dismiss(), so the caller gets the pair while the popup is
            // still showing.
            login("yth", "sample_account_1")
            dismiss()
        }
        contentView.findViewById<Button>(R.id.btChooseDiffCorpRed).setOnClickListener {
            login("ythdz", "sample_account_2")
            dismiss()
        }
        contentView.findViewById<Button>(R.id.btChooseDiffCorpGreen).setOnClickListener {
            login("ythah", "sample_account_3")
            dismiss()
        }
        if (showJXS){
            contentView.findViewById<Button>(R.id.btChooseDiffCorpGray).setOnClickListener {
                login("ythjxs", "sample_account_4")
                dismiss()
            }
        }
        else{
            // With showJXS false the gray button is GONE, so only three choices remain and that
            // button takes no layout space.
            contentView.findViewById<Button>(R.id.btChooseDiffCorpGray).visibility = View.GONE
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.choose_diff_corpcode_popup)
    }

    override fun onCreateShowAnimator(): Animator {
        return AnimationHelper.asAnimator()
            .withTranslation(TranslationConfig.FROM_BOTTOM)
            .toShow()
    }

    override fun onCreateDismissAnimator(): Animator? {
        return AnimationHelper.asAnimator()
            .withTranslation(TranslationConfig.TO_BOTTOM)
            .toDismiss()
    }

    /**
     * Returns false without calling the base implementation, so the base class's own back-key
     * handling never runs.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
