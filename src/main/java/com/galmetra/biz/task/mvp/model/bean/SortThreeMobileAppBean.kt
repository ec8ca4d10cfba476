package com.galmetra.biz.task.mvp.model.bean

import com.galmetra.lib.base.bean.MobileAppBean

/**
 * One of the task tab's three app shortcuts with its place (0 course, 1 live, 2 knowledge).
 */
data class SortThreeMobileAppBean(
    val sort: Int,
    val data: MobileAppBean
)
