package com.galmetra.biz.community.mvp.model.bean

/** An uploaded short video: its stored cover (may be absent) and video file. */
class ShortVideoBean(
    var coverFileId: String? = null,
    var videoFileId: String? = null
)
