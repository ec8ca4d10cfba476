package com.galmetra.android.defaults.me.api.bean

/**
 * One avatar frame; isClickable is set by the chooser (owned frames can be worn).
 */
data class FaceFrameItem(
    var id: String = "",
    var name: String = "",
    var url: String = "",
    var isClickable: Boolean = false
)
