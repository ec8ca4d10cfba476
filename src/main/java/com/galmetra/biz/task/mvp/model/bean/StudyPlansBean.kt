package com.galmetra.biz.task.mvp.model.bean

/**
 * A study plan issued to the user, with its compulsory and elective courses and how many of them
 * are not finished; dates in ms.
 */
class StudyPlansBean(
    var planId: String = "",
    var planName: String? = null,
    var startDate: Long? = null,
    var endDate: Long? = null,
    var totalMustCourses: Int = 0,
    var unfinishedMustCourses: Int = 0,
    var totalSelectiveCourses: Int = 0,
    var unfinishedSelectiveCourses: Int = 0
)
