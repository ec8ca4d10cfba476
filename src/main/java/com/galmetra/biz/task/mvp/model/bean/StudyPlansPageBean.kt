package com.galmetra.biz.task.mvp.model.bean

/**
 * The user's issued study plans.
 */
class StudyPlansPageBean(
    var rows: List<StudyPlansBean>? = null
)
