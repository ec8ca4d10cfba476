/*
 * Loads one course's detail by the id in the intent and shows it in ElsDetailSummaryFragment. The
 * request runs on IO and its answer is handled on the main thread. ResponseUtils.handleResult
 * unwraps the response. The one Disposable is dropped in onDestroy.
 */
package com.galmetra.biz.course.ui

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.els.ui.ElsDetailSummaryFragment
import com.galmetra.biz.course.R
import com.galmetra.biz.course.api.CourseApiService
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.disposables.Disposable

/**
 * A course's detail (extra course_param_id): its summary once the server has sent it.
 */
class CourseDetailActivity : BaseActivity() {

    private var disposable: Disposable? = null

    override fun layoutId(): Int = R.layout.biz_course_detail_activity

    override fun initView() {
        setActTitle(R.string.biz_course_detail_title)
        setLeftViewShowAndListener()
    }

    override fun startLoad() {
        // The extra may be missing, so courseId can be sent as null.
        disposable = RetrofitManager.createApiService(CourseApiService::class.java)
            .getCourseDetail(mapOf("courseId" to intent.getStringExtra("course_param_id")))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .subscribe({
                // commitAllowingStateLoss keeps a late answer that arrives after the state is
                // saved from throwing.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flCourseDetail, ElsDetailSummaryFragment.newInstance(it))
                    .commitAllowingStateLoss()
            }, {
                // Shows the raw throwable message; the fragment area stays empty.
                ToastUtils.showShort(it.message)
            })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
