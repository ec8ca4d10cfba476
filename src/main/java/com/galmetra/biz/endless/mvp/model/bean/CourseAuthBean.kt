package com.galmetra.biz.endless.mvp.model.bean

/** Whether the user may study a course; hasAuth null when it cannot be told, with the cause. */
class CourseAuthBean(
    var hasAuth: Boolean? = null,
    var protocol: String? = null,
    var authCause: String? = null,
    var courseStandard: String? = null
)
