/*
 * Fetches one page of a study plan's courses through StudyPlansDetailModel and passes the rows to
 * the view. It keeps at most one request alive by disposing the previous subscription before
 * starting each new one.
 */
package com.galmetra.biz.task.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.task.mvp.contract.StudyPlansDetailContract
import com.galmetra.biz.task.mvp.model.StudyPlansDetailModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.rxjava3.disposables.Disposable

class StudyPlansDetailPresenter : BasePresenter<StudyPlansDetailContract.View>(),
    StudyPlansDetailContract.Presenter {

    override fun getPlanCourseList(
        page: PageBean,
        studyPlanId: String,
        completeStatus: String
    ) {
        disposable?.dispose()

        disposable = studyPlansDetailModel.getPlanCourseList(
            page,
            studyPlanId,
            completeStatus
        ).subscribe({
            mRootView?.getPlanCourseListResult(it.rows)
        }, {
            ToastUtils.showShort(it.message)
            // On failure the view still gets a call, with null, so it can stop its refresh or
            // load-more indicator and mark the list as having no more data.
            mRootView?.getPlanCourseListResult(null)
        })

        disposable?.let { addSubscription(it) }
    }


    private var disposable: Disposable? = null

    private val studyPlansDetailModel by lazy { StudyPlansDetailModel() }
}
