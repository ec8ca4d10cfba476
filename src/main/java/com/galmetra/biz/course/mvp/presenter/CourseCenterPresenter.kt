/*
 * Fetches course categories and pages of selectable courses through a lazily built model and
 * passes each result to the attached view. Every subscription goes to addSubscription; any failure
 * shows its message as a short toast.
 */
package com.galmetra.biz.course.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.course.mvp.contract.CourseCenterContract
import com.galmetra.biz.course.mvp.model.CourseCenterModel
import com.galmetra.biz.course.mvp.model.bean.CourseCenterQueryCondition
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

class CourseCenterPresenter : BasePresenter<CourseCenterContract.View>(), CourseCenterContract.Presenter {

    /**
     * Built on first request only.
     */
    private val courseCenterModel by lazy {
        CourseCenterModel()
    }

    override fun getCourseCategory() {
        val disposable = courseCenterModel.getCourseCategory()
                .subscribe({
                    // The safe call drops the result if no view is attached when it arrives.
                    mRootView?.getCourseCategoryResult(it)
                }, {
                    ToastUtils.showShort(it.message)
                })
        addSubscription(disposable)
    }

    override fun getListMyCanSelectCourse(page: PageBean, queryCondition: CourseCenterQueryCondition) {
        val disposable = courseCenterModel.getListMyCanSelectCourse(page, queryCondition)
                .subscribe({ courseListBean: CourseListBean ->
                    mRootView?.getListMyCanSelectCourseResult(courseListBean)
                }, {
                    ToastUtils.showShort(it.message)
                    // Unlike the category request, this failure also notifies the view.
                    mRootView?.getListMyCanSelectCourseFailed()
                })
        addSubscription(disposable)
    }

}
