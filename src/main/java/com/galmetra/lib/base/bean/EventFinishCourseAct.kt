package com.galmetra.lib.base.bean

/**
 * EventBus event: the course screens close (the anti-cheat check failed, or the page finished the course).
 */
class EventFinishCourseAct
