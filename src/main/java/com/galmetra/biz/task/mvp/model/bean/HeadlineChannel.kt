package com.galmetra.biz.task.mvp.model.bean

/**
 * A channel (category) of the headline news.
 */
class HeadlineChannel(
    var channelId: String? = null,
    var channelName: String? = null
)
