/*
 * Colours text for display: the whole string gets one colour, and then each #topic# gets another
 * on top of it. A null text gives an empty result.
 */
package com.galmetra.biz.community.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object TopicUtils {
    /** The text in normalColor, each #topic# (hashes included) in topicColor. */
    fun formatTopicText(text: String?, topicColor: Int, normalColor: Int): CharSequence {
        val spannable = SpannableString(text ?: "")
        spannable.setSpan(ForegroundColorSpan(normalColor), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // At least one non-hash character must sit between the hashes, so "##" is never coloured.
        // In "#a#b#" only "#a#" matches, because the search goes on after its closing hash.
        Regex("#[^#]+#").findAll(spannable).forEach {
            // IntRange.last is inclusive but the span end is exclusive, hence +1. For example,
            // "#a#" at 0..2 spans 0 to 3.
            spannable.setSpan(ForegroundColorSpan(topicColor), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
