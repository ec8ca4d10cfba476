package com.galmetra.lib.base.utils

/**
 * Hands large objects from one screen to the next without putting them in an Intent. A value stays
 * until the same key is put again, so the next screen finds it even after a garbage collection.
 */
private val weakDataMap = HashMap<String, Any?>()

fun putWeakData(key: String, data: Any?) {
    weakDataMap[key] = data
}

/** The value last put under [key], or [default] when there is none. */
fun getWeakData(key: String, default: Any?): Any? = weakDataMap[key] ?: default
