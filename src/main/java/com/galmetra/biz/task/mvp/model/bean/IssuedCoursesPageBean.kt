package com.galmetra.biz.task.mvp.model.bean

/**
 * One page of the courses of a study plan.
 */
class IssuedCoursesPageBean(
    var rows: List<IssuedCoursesBean>? = null
)
