package com.galmetra.lib.base.net

/**
 * Carries a result that may be null through RxJava, which does not pass null items.
 */
class BizResultNullable<T>(private val result: T?) {
    @Suppress("UNCHECKED_CAST")
    fun <R> getValue(): R = result as R
}
