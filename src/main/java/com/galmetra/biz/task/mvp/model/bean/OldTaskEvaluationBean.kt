package com.galmetra.biz.task.mvp.model.bean

/**
 * An evaluation task; times in ms (endTime 0: no end), progress in percent.
 */
class OldTaskEvaluationBean(
    var projectId: String? = null,
    var projectName: String? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var progress: Double = 0.0
)
