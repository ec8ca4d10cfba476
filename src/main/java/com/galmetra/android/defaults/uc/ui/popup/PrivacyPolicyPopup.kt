/*
 * Shows a centred privacy-policy dialog whose text has a clickable policy link in both its header
 * and its footer line. Between those lines are five statement lines. Agree stores a flag in shared
 * preferences and dismisses the dialog, while disagree only dismisses it. Tapping outside the
 * dialog does not close it, so the two buttons are the only way out.
 */
package com.galmetra.android.defaults.uc.ui.popup

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class PrivacyPolicyPopup(context: Context): BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.CENTER)
        init()
        // With outside dismissal off, only the Agree and Disagree buttons can close the dialog.
        setOutSideDismiss(false)
    }

    private fun init(){
        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyTips).apply {
            // This caps the text height so the rest of the dialog stays on screen. For example, on
            // a 2340px-tall screen at 3x density the cap is 2340 − 1080 = 1260px.
            maxHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(360f)
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan and
            // the link does nothing.
            movementMethod = LinkMovementMethod.getInstance()
            // The text runs as follows: a header line whose prefix has the app name formatted in,
            // a blank line, five statements, another blank line, and then the footer line.
            text = SpanUtils()
                .appendPrivacyPolicyClickableSpanLine(ResUtils.getString(R.string.privacy_policy_header_prefix_str,
                    ResUtils.getString(R.string.app_name)),
                    ResUtils.getString(R.string.privacy_policy),
                    ResUtils.getString(R.string.privacy_policy_header_suffix_str))
                .appendLine()
                .appendLine(ResUtils.getString(R.string.privacy_policy_first_statement, ResUtils.getString(R.string.app_name)))
                .appendLine(ResUtils.getString(R.string.privacy_policy_second_statement))
                .appendLine(ResUtils.getString(R.string.privacy_policy_third_statement))
                .appendLine(ResUtils.getString(R.string.privacy_policy_fourth_statement))
                .appendLine(ResUtils.getString(R.string.privacy_policy_fifth_statement))
                .appendLine()
                .appendPrivacyPolicyClickableSpanLine(ResUtils.getString(R.string.privacy_policy_bottom_prefix_str),
                    ResUtils.getString(R.string.privacy_policy),
                    ResUtils.getString(R.string.privacy_policy_bottom_suffix_str))
                .create()
        }
        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyDisagree).setOnClickListener {
            // Disagree leaves the preference untouched, so no agreement is recorded.
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyAgree).setOnClickListener {
            // The flag is written before dismiss(), so it is already stored by the time the dialog
            // closes.
            TbcSPUtils.getSP()
                .put("agreed_privacy_policy", true)
            dismiss()
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.privacy_policy_popup_layout)
    }


    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toDismiss()
    }

    /**
     * Appends an optional prefix, a coloured clickable policy link and an optional suffix. It
     * skips any part that is null and returns the same SpanUtils so calls can be chained.
     */
    private fun SpanUtils.appendPrivacyPolicyClickableSpanLine(
        prefixStr: String? = null,
        privacyPolicyStr: String? = null,
        suffixStr: String? = null
    ): SpanUtils {
        //前部分文字
        prefixStr?.run {
            append(this)
        }
        //隐私政策
        privacyPolicyStr?.run {
            // The colour and click span apply to the segment just appended, so the prefix and
            // suffix keep the default style.
            append(this)
                .setForegroundColor(ResUtils.getColor(R.color.blue_link))
                .setClickSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Opens a web page titled with the privacy-policy string, at a URL
                            // built from the app name.
                            context.intent2TbcWeb(
                                ResUtils.getString(R.string.privacy_policy),
                                WebUrlUtils.getPrivacyPolicyURL(ResUtils.getString(R.string.app_name))
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // This runs after super.updateDrawState, which applies the default
                            // link colour and underline. It then forces blue_link and removes the
                            // underline, so the link is coloured but not underlined.
                            ds.color = ResUtils.getColor(R.color.blue_link)
                            ds.isUnderlineText = false
                        }
                    }
                )
        }
        //后部分文字
        suffixStr?.run {
            append(this)
        }
        return this
    }
}
