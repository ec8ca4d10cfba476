package com.galmetra.lib.base.bean

/**
 * A page of a paged list: pageNo counts from 1.
 */
class PageBean(
    var pageNo: Int = 1,
    var pageSize: Int = 20
)
