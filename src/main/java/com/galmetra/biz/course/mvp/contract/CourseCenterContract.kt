/*
 * Pairs the course-center view callbacks with the presenter requests that supply them. The view
 * has a result callback for each request, but a failure callback only for the selectable-course
 * list.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseCenterQueryCondition
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.ElsCategoryBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface CourseCenterContract {

    interface View : IBaseView {
        fun getCourseCategoryResult(elsCategoryBean: ElsCategoryBean)
        fun getListMyCanSelectCourseResult(courseListBean: CourseListBean)
        fun getListMyCanSelectCourseFailed()
    }

    interface Presenter : IPresenter<View> {
        fun getCourseCategory()
        /**
         * The page and the query condition travel together, so paging and filtering are set in one
         * call.
         */
        fun getListMyCanSelectCourse(page: PageBean, queryCondition: CourseCenterQueryCondition)
    }
}
