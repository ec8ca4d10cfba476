package com.galmetra.biz.community.mvp.model.bean

/** My unread notices and the face of the one who sent the newest. */
class UnreadCountFaceBean(
    var count: Int = 0,
    var faceUrl: String? = null
)
