package com.galmetra.biz.community.mvp.model.bean

/** A new post: text, with stored pictures (contentFileId "id1,id2") or a media resource of resType. */
data class SendColleagueBean(
    val contentStr: String,
    val mediaFileResId: String?,
    /** null, MICRO_VIDEO or AUDIO_COURSE. */
    val resType: String?,
    val contentFileId: String? = null
)
