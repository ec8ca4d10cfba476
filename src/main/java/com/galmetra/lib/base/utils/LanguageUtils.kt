package com.galmetra.lib.base.utils

import java.util.Locale

object LanguageUtils {
    /** The system's language code, e.g. "zh" or "en". */
    @JvmStatic
    fun getSystemLanguage(): String = Locale.getDefault().language
}
