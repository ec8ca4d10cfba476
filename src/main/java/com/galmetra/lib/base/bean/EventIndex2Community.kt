package com.galmetra.lib.base.bean

/** EventBus: the main screen opens the community. */
class EventIndex2Community
