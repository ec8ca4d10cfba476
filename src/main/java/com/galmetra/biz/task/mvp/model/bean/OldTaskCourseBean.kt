package com.galmetra.biz.task.mvp.model.bean

/**
 * A course the user chose: getScoreTime is set once it is passed; currentStep and finishCondition
 * are COURSE_PRETEST, COURSE_COURSE_STUDY, COURSE_EVALUATE or COURSE_EXAM; terminal lists the
 * platforms it plays on (e.g. ANDROID); courseStudyType is MUST, SELF or SELECTIVE.
 */
class OldTaskCourseBean(
    var courseId: String? = null,
    var courseName: String? = null,
    var getScoreTime: Long? = null,
    var currentStep: String? = null,
    var currentStepRate: String? = null,
    var finishCondition: String? = null,
    var couserImage: String? = null,
    var terminal: List<String>? = null,
    var courseStudyType: String? = null
)
