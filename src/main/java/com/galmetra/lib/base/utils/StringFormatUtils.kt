package com.galmetra.lib.base.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

object StringFormatUtils {
    /** The string resource in the colour resource. */
    @JvmStatic
    fun formatColorCharSequence(@StringRes text: Int, @ColorRes color: Int): CharSequence {
        val span = SpannableString(ResUtils.getString(text))
        span.setSpan(ForegroundColorSpan(ResUtils.getColor(color)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
