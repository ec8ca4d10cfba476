/*
 * Shows one study plan's courses as a paged list, filtered by completion status, where tapping a
 * row opens that course's detail. Requests go through StudyPlansDetailPresenter, which answers
 * through getPlanCourseListResult. The shared page object tells that callback whether to replace
 * the list (page 1) or append to it. Pull-down, startLoad and every filter change reset page to 1
 * through pullDownRefresh, while load-more increments it. completeStatus carries the chosen filter
 * into each request.
 */
package com.galmetra.biz.task.ui

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.StudyPlansDetailContract
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.biz.task.mvp.presenter.StudyPlansDetailPresenter
import com.galmetra.biz.task.ui.adapter.TaskIssuedCoursesAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.weiget.RecycleViewDivider

class TaskStudyPlansDetailActivity : BaseMvpActivity<StudyPlansDetailPresenter>(),
    StudyPlansDetailContract.View {

    override fun layoutId() = R.layout.biz_task_issued_courses_activity

    override fun createPresenter() = StudyPlansDetailPresenter()

    override fun initData() {
        //没有学习计划ID时关闭页面
        when {
            // studyPlanId is read lazily from the STUDY_PLAN_ID extra, and an empty string is
            // treated the same as a missing extra.
            studyPlanId.isNullOrEmpty() -> {
                finish()
            }
        }
    }

    override fun initView() {
        //返回
        findViewById<ImageView>(R.id.ivTaskIssuedCoursesBack).setOnClickListener {
            onBackPressedSupport()
        }

        //标题
        findViewById<TextView>(R.id.tvTaskIssuedCoursesTitle).text = actionBarTitle

        //单选按钮组
        findViewById<RadioGroup>(R.id.rgGroup).apply {
            setOnCheckedChangeListener(radioGroupListener)
            visibility = View.VISIBLE
            this@TaskStudyPlansDetailActivity.findViewById<RadioButton>(R.id.rbFirst).text = "全部"
            this@TaskStudyPlansDetailActivity.findViewById<RadioButton>(R.id.rbSecond).text = "未学习"
            this@TaskStudyPlansDetailActivity.findViewById<RadioButton>(R.id.rbThird).text = "进行中"
            this@TaskStudyPlansDetailActivity.findViewById<RadioButton>(R.id.rbForth).text = "已完成"
            // The listener is attached before this call. If rbFirst was not already checked,
            // check() fires radioGroupListener and starts a load for ALL. completeStatus is also
            // set directly below, so the lateinit field is initialised either way.
            check(this@TaskStudyPlansDetailActivity.findViewById<RadioButton>(R.id.rbFirst).id)
            completeStatus = ALL
        }

        //垂直滚动刷新布局
        findViewById<SmartRefreshLayout>(R.id.refreshTaskIssuedCoursesLayout).apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pullDownRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more moves to the next page and reuses the current filter. The answer
                    // is appended because pageNo is no longer 1.
                    page.pageNo += 1
                    mPresenter.getPlanCourseList(page, studyPlanId, completeStatus)
                }
            })
        }

        //课程列表
        findViewById<RecyclerView>(R.id.rvTaskIssuedCoursesList).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                RecycleViewDivider()
            )

            //绑定适配器
            adapter = issuedCourseAdapter.apply {
                setEmptyView(View.inflate(mContext, R.layout.biz_task_empty_view, null))
                // Serialises the tapped row's IssuedCoursesBean to JSON and sends it as the
                // keyless parameter of a CC call to biz_task_provide.
                setOnItemClickListener { _, _, position ->
                    CC.obtainBuilder("biz_task_provide")
                        .setActionName("task_click_course_detail_provide")
                        .setContext(mContext)
                        .setParamWithNoKey(GsonUtils.toJson(issuedCourseAdapter.getItem(position)))
                        .build().call()
                }
            }
        }
    }

    /**
     * autoRefresh plays the header animation and fires onRefresh, which runs pullDownRefresh for
     * page 1.
     */
    override fun startLoad() {
        //自动刷新
        findViewById<SmartRefreshLayout>(R.id.refreshTaskIssuedCoursesLayout).autoRefresh()
    }

    override fun getPlanCourseListResult(list: List<IssuedCoursesBean>?) {
        //结束刷新和加载
        when (page.pageNo) {
            // Page 1 is a fresh load, so old rows are dropped only once the answer arrives. After
            // a failed refresh, list is null and the list is left empty.
            1 -> {
                findViewById<SmartRefreshLayout>(R.id.refreshTaskIssuedCoursesLayout).finishRefresh()
                issuedCoursesList.clear()
            }
            else -> {
                findViewById<SmartRefreshLayout>(R.id.refreshTaskIssuedCoursesLayout).finishLoadMore()
            }
        }

        list?.let { issuedCoursesList.addAll(it) }
        issuedCourseAdapter.notifyDataSetChanged()

        // For example, with a page size of 10, a page returning 7 rows, or a failure, disables
        // further load-more, while exactly 10 rows leaves it enabled.
        findViewById<SmartRefreshLayout>(R.id.refreshTaskIssuedCoursesLayout).setNoMoreData(
            list == null || list.size < page.pageSize
        )
    }

    //课程筛选
    private fun filterCall(completeStatus: String) {
        //刷新列表
        this.completeStatus = completeStatus
        // autoRefreshAnimationOnly shows the header without firing onRefresh, so the request is
        // sent by the explicit pullDownRefresh call after it.
        findViewById<SmartRefreshLayout>(R.id.refreshTaskIssuedCoursesLayout).autoRefreshAnimationOnly()
        pullDownRefresh()
        findViewById<RecyclerView>(R.id.rvTaskIssuedCoursesList).apply {
            adapter = issuedCourseAdapter
        }
    }

    //下拉刷新
    private fun pullDownRefresh() {
        // Every fresh load restarts at page 1, which getPlanCourseListResult uses to replace
        // rather than append.
        page.pageNo = 1
        mPresenter.getPlanCourseList(page, studyPlanId, completeStatus)
    }

    //筛选
    private val radioGroupListener by lazy {
        // Compares the checked id with each button's id and maps it to the filter value sent as
        // completeStatus. An unmatched id does nothing.
        RadioGroup.OnCheckedChangeListener { _, it ->
            when (it) {
                findViewById<RadioButton>(R.id.rbFirst).id -> {
                    filterCall(ALL)
                }
                findViewById<RadioButton>(R.id.rbSecond).id -> {
                    filterCall(NOT_STUDY)
                }
                findViewById<RadioButton>(R.id.rbThird).id -> {
                    filterCall(STUDYING)
                }
                findViewById<RadioButton>(R.id.rbForth).id -> {
                    filterCall(COMPLETED)
                }
            }
        }
    }

    //分页
    private val page by lazy { PageBean() }

    //学习计划-课程列表
    private val issuedCoursesList by lazy { ArrayList<IssuedCoursesBean>() }
    private val issuedCourseAdapter by lazy { TaskIssuedCoursesAdapter(issuedCoursesList) }
    /**
     * This field is set in initView and by filterCall. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var completeStatus: String

    //学习计划ID
    private val studyPlanId by lazy { intent.getStringExtra(STUDY_PLAN_ID) }
    private val actionBarTitle by lazy { intent.getStringExtra(ACTIONBAR_TITLE) }

    /**
     * The first two constants are intent extra keys. The last four are the filter values passed to
     * the presenter as completeStatus.
     */
    companion object {
        //学习计划ID
        const val STUDY_PLAN_ID = "study_plan_id"

        //顶部标题
        const val ACTIONBAR_TITLE = "actionbar_title"

        //课程筛选
        const val ALL = "ALL"
        const val NOT_STUDY = "NOT_STUDY"
        const val STUDYING = "STUDYING"
        const val COMPLETED = "COMPLETED"
    }
}
