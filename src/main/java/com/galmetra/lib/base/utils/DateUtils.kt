package com.galmetra.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** The time in ms in the given format, e.g. "yyyy.MM.dd"; no time gives "". */
    @JvmStatic
    fun transferLongToDate(timeFormat: String, date: Long?): String =
        if (date == null) "" else SimpleDateFormat(timeFormat, Locale.getDefault()).format(Date(date))
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getCurrentDateTime(): String = SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(Date())

    /** Seconds from one "yyyy-MM-dd HH:mm:ss" time to another (negative when `to` is earlier). */
    @JvmStatic
    fun getDiff(from: String, to: String): Long {
        val format = SimpleDateFormat(DATE_TIME, Locale.getDefault())
        return (format.parse(to)!!.time - format.parse(from)!!.time) / 1000
    }
}
