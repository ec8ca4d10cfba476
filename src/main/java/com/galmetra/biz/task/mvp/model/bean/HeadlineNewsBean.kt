package com.galmetra.biz.task.mvp.model.bean

/**
 * A headline of the company's news.
 */
class HeadlineNewsBean(
    var newsId: String? = null,
    var title: String = ""
)
