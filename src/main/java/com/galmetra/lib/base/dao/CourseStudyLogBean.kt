package com.galmetra.lib.base.dao

/**
 * A stretch of course study saved on the device until it is uploaded: studyTime seconds of the
 * course courseId. id is the row's, 0 before it is stored.
 */
class CourseStudyLogBean(
    var id: Long = 0,
    var courseId: String = "",
    var studyTime: Long = 0
)
