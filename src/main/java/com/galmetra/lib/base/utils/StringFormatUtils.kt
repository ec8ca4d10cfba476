package com.galmetra.lib.base.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import java.util.Locale

object StringFormatUtils {
    /** The string resource in the colour resource. */
    @JvmStatic
    fun formatColorCharSequence(@StringRes text: Int, @ColorRes color: Int): CharSequence {
        val span = SpannableString(ResUtils.getString(text))
        span.setSpan(ForegroundColorSpan(ResUtils.getColor(color)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** A count as shown under a button: below 1000 as it is, else in thousands, e.g. 1.2k. */
    fun formatThousand(count: Int): String =
        if (count < 1000) count.toString() else String.format(Locale.US, "%.1fk", count / 1000.0)
}
