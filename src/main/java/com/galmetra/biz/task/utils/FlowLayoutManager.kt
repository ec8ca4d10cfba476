package com.galmetra.biz.task.utils

/**
 * The flow layout of the course detail's tags, shared with the task tab.
 */
typealias FlowLayoutManager = com.galmetra.android.defaults.els.util.FlowLayoutManager
