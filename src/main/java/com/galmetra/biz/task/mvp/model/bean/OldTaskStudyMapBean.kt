package com.galmetra.biz.task.mvp.model.bean

/**
 * A study map project: its stages, hours and credits, and how much of it is done (percent).
 */
class OldTaskStudyMapBean(
    var projectId: String? = null,
    var projectName: String? = null,
    var totalStage: Int = 0,
    var totalCoursePeriod: Double = 0.0,
    var totalCourseScore: Double = 0.0,
    var complete: Int = 0
)
