package com.easefun.polyv.cloudclassdemo.model.bean

/**
 * The random sign-in of a live room: the number of today's current sign-in and when the next one
 * is due ("yyyy-MM-dd HH:mm:ss"); no next time means no more today.
 */
class ClockInBean(
    var ruleNum: Int = 0,
    var nextTime: String? = null
)
