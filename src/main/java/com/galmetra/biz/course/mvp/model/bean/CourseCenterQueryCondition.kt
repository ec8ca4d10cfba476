package com.galmetra.biz.course.mvp.model.bean

/**
 * The filter of the course list: a category, or none for all courses.
 */
class CourseCenterQueryCondition(var categoryId: String? = null)
