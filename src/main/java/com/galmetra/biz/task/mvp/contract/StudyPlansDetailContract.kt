package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface StudyPlansDetailContract {

    interface View : IBaseView {
        /** The courses of the page asked for; null when the request failed. */
        fun getPlanCourseListResult(list: List<IssuedCoursesBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun getPlanCourseList(page: PageBean, studyPlanId: String, completeStatus: String)
    }
}
