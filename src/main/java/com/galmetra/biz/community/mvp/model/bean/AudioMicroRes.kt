package com.galmetra.biz.community.mvp.model.bean

/** An audio file of a post, before upload. */
class AudioMicroRes(
    var localPath: String
)
