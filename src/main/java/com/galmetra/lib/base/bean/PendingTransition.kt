package com.galmetra.lib.base.bean

/** Screen-change animations a caller asks the opened screen for. */
enum class PendingTransition {
    SLIDE_IN_LEFT, SLIDE_OUT_RIGHT
}
