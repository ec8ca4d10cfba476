package com.galmetra.biz.community.mvp.model.bean

/** An edited post, sent again for review. */
class OpenColleagueMessage(
    var messageId: String,
    var messageContent: String
)
