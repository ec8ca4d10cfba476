package com.easefun.polyv.cloudclassdemo.model.bean

/** A live room of the user's list: the activity id, its title and the Polyv channel (and account) it streams on. */
class LiveChannelBean(
    var id: String? = null,
    var activityName: String? = null,
    var channelId: String? = null,
    var userId: String? = null
)
