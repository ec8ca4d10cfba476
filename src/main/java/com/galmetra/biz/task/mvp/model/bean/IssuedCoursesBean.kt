package com.galmetra.biz.task.mvp.model.bean

/**
 * A course of a study plan: courseStudyType MUST or SELECTIVE; completeStatus NOT_STUDY, STUDYING
 * or COMPLETED. Named as OldTaskCourseBean where both have a field.
 */
class IssuedCoursesBean(
    var courseId: String? = null,
    var courseName: String? = null,
    var couserImage: String? = null,
    var courseStudyType: String? = null,
    var completeStatus: String? = null
)
