package com.galmetra.lib.base.utils

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.SpanUtils

object StringFormatUtils {
    /** The string in the colour, e.g. for a dialog button. */
    fun formatColorCharSequence(@StringRes stringId: Int, @ColorRes colorId: Int): CharSequence =
        SpanUtils().append(ResUtils.getString(stringId)).setForegroundColor(ResUtils.getColor(colorId)).create()
}
