package com.easefun.polyv.commonui.bean

/** An anchor of a live room, whom a viewer can reward. */
class OpenVHallUser(
    var userId: String? = null,
    var userName: String? = null
)
