package com.galmetra.lib.base.bean

/** EventBus: the counts and flags of a short video after the feed changed them, for the lists that show it. */
data class EventEndlessData(
    val videoId: String,
    val commentCount: Int,
    val collectCount: Int,
    val likeCount: Int,
    val shareCount: Int,
    val isCollection: Boolean,
    val isAgree: Boolean
)
