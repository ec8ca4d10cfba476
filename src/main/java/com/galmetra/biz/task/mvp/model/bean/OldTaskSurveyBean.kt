package com.galmetra.biz.task.mvp.model.bean

/**
 * A survey task; times in ms; joined once the user answered it.
 */
class OldTaskSurveyBean(
    var surveyId: String? = null,
    var surveyName: String? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var joined: Boolean = false
)
