/*
 * Shows courses the user can select. One ArrayList is shared with the adapter: startLoad appends
 * the first page to it and notifies the adapter. A tap sends the course id to the
 * biz_course_provider component, which opens CourseDetailActivity.
 */
package com.galmetra.biz.course.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.CourseCenterModel
import com.galmetra.biz.course.mvp.model.bean.CourseCenterQueryCondition
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.ui.adapter.CourseIndexListAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.rxjava3.disposables.Disposable

/**
 * The course index: the first page of the courses the user can choose; a tap opens the course.
 */
class CourseIndexActivity : BaseActivity() {

    private val listOfCourse = ArrayList<CourseListBean.CourseListDetail>()
    /**
     * The adapter wraps listOfCourse itself, so adding to the list and notifying is enough to
     * refresh it.
     */
    private val courseIndexListAdapter by lazy { CourseIndexListAdapter(listOfCourse) }
    private var disposable: Disposable? = null

    override fun layoutId(): Int = R.layout.biz_course_index_activity

    override fun initView() {
        setActTitle(R.string.biz_course_index_title)
        setLeftViewShowAndListener()
        findViewById<RecyclerView>(R.id.rcCourseIndexFragment).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = courseIndexListAdapter
        }
        // Shown while the list is empty, and so also during loading and after a failed request.
        courseIndexListAdapter.setEmptyView(R.layout.biz_course_index_list_have_no_data)
        // The id goes through CC rather than a direct Intent, so the course module picks the
        // screen.
        courseIndexListAdapter.setOnItemClickListener { _, _, position ->
            CC.obtainBuilder("biz_course_provider")
                .setActionName("course_intent_els_detail")
                .setContext(mContext)
                .addParam("course_param_id", listOfCourse[position].id)
                .build()
                .call()
        }
    }

    override fun startLoad() {
        // A default PageBean and an empty condition, with no categoryId, ask for all categories.
        disposable = CourseCenterModel().getListMyCanSelectCourse(PageBean(), CourseCenterQueryCondition())
            .subscribe({
                // Rows are appended, not swapped, and notifyDataSetChanged redraws the whole list.
                listOfCourse.addAll(it.rows)
                courseIndexListAdapter.notifyDataSetChanged()
            }, {
                ToastUtils.showShort(it.message)
            })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
