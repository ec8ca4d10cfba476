package com.galmetra.lib.base.bean

/** EventBus: the user's session is gone; the main screen goes back to the login screen. */
class EventUserOfflineReLogin
