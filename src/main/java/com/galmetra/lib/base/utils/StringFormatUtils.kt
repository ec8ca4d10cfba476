package com.galmetra.lib.base.utils

import java.util.Locale

object StringFormatUtils {
    /** A count as shown under a button: below 1000 as it is, else in thousands, e.g. 1.2k. */
    fun formatThousand(count: Int): String =
        if (count < 1000) count.toString() else String.format(Locale.US, "%.1fk", count / 1000.0)
}
