package com.galmetra.biz.task.mvp.model.bean

/**
 * An exam task; times in ms; examStatus e.g. NOT_START, ONGOING, JUDGING, PASS, NO_PASS, END.
 */
class OldTaskExamBean(
    var examId: String? = null,
    var examName: String? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var examStatus: String? = null
)
