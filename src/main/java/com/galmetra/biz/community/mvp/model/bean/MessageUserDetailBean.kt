package com.galmetra.biz.community.mvp.model.bean

/** The header of a user's circle. */
class MessageUserDetailBean(
    var userId: String? = null,
    var userName: String? = null,
    var faceUrl: String? = null,
    var backgroundUrl: String? = null
)
