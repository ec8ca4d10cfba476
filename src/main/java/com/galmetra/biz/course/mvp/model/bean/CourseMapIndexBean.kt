package com.galmetra.biz.course.mvp.model.bean

/**
 * A learning map of the user: projectStatus FORBIDDEN when stopped, complete the percentage done,
 * and the stage the user is at with its deadline (forced when currentIsForceTime).
 */
class CourseMapIndexBean(val projectName: String? = null,
                         val projectStatus: String? = null,
                         val complete: Double? = null,
                         val totalStage: Int = 0,
                         val totalCoursePeriod: Double? = null,
                         val totalCourseScore: Double? = null,
                         val certName: String? = null,
                         val currentStageName: String? = null,
                         val currentIsForceTime: Boolean = false,
                         val currentStageDeadline: String? = null)
