package com.galmetra.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** The time in ms in the given format, e.g. "yyyy.MM.dd"; no time gives "". */
    @JvmStatic
    fun transferLongToDate(timeFormat: String, date: Long?): String =
        if (date == null) "" else SimpleDateFormat(timeFormat, Locale.getDefault()).format(Date(date))
}
