package com.galmetra.biz.community.mvp.model.bean

/** What a comment being written answers: the post, and for a reply the comment and its author. */
class CommentConfig(
    var messageId: String,
    var commentId: String? = null,
    var nickName: String? = null
)
