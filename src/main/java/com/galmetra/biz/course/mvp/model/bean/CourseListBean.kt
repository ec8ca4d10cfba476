package com.galmetra.biz.course.mvp.model.bean

/**
 * A page (pageNo from 1) of courses.
 */
data class CourseListBean(val pageNo: Int = 1,
                          val rows: List<CourseListDetail> = emptyList()) {

    /**
     * courseStatus is IN_PROGESS, FINISHED, SELECTED or another state; terminal lists where the
     * course can be studied, e.g. "ANDROID,PC".
     */
    data class CourseListDetail(val id: String? = null,
                                val courseTitle: String? = null,
                                val coursePeriod: Double? = null,
                                val score: Double? = null,
                                val coverImgUrl: String? = null,
                                val courseStatus: String? = null,
                                val terminal: String? = null)
}
