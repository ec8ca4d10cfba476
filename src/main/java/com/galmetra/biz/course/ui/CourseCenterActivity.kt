/*
 * Shows a two-column list of courses filtered by a category picked from a four-column first-level
 * grid or from a second-level popup, with pull-to-refresh and load-more paging. initData asks the
 * presenter for the category tree, and getCourseCategoryResult fills the grid, preselects the
 * category whose name equals the intent extra and requests the first page. Every later pick,
 * refresh or load-more goes through refreshNewSelectedCourseDetail to the presenter.
 * getListMyCanSelectCourseResult then rebuilds the selection flags from firstCategoryPosition and
 * secondCategorySelected, stores selectedCategoryId for later refreshes, and replaces or appends
 * rows. pageBean and courseCenterQueryCondition are single shared objects changed before each
 * request, while the first-level grid switches between a fixed collapsed height with scrolling off
 * and a wrap-content height with scrolling on.
 */
package com.galmetra.biz.course.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseCenterContract
import com.galmetra.biz.course.mvp.model.bean.CourseCenterQueryCondition
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.ElsCategoryBean
import com.galmetra.biz.course.mvp.presenter.CourseCenterPresenter
import com.galmetra.biz.course.ui.adapter.CourseCenterAdapter
import com.galmetra.biz.course.ui.adapter.CourseCenterFirstCategoryAdapter
import com.galmetra.biz.course.ui.popup.CourseCenterSecondCategoryPopup
import com.galmetra.biz.course.widget.EditTextWithClear
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.ResUtils

/**
 * Acts as the presenter's view: results come back through getCourseCategoryResult,
 * getListMyCanSelectCourseResult and getListMyCanSelectCourseFailed.
 */
class CourseCenterActivity : BaseMvpActivity<CourseCenterPresenter>(), CourseCenterContract.View {

    override fun layoutId(): Int = R.layout.biz_course_center_activity

    override fun createPresenter(): CourseCenterPresenter = CourseCenterPresenter()

    /**
     * 接收从上一个Activity传过来的选中分类名称
     */
    private val subSelection: String? by lazy { intent.getStringExtra("sub_selection_Key") }

    /**
     * 课程中心的选择条件
     */
    private val courseCenterQueryCondition: CourseCenterQueryCondition by lazy { CourseCenterQueryCondition() }

    /**
     * 课程中心的分页条件
     */
    private val pageBean: PageBean by lazy { PageBean() }

    /**
     * Backing list handed by reference to the first-level adapter, so changes show only after
     * notifyDataSetChanged; once more than 8 categories load it ends with an extra 收起 entry built
     * from a name alone.
     */
    private val listOfElsCategoryBean: ArrayList<ElsCategoryBean> by lazy { arrayListOf() }
    /**
     * Backing list of the course grid: page 1 replaces it, later pages append to it, and item
     * clicks index into it by adapter position.
     */
    private val listOfCourseListDetail: ArrayList<CourseListBean.CourseListDetail> by lazy { arrayListOf() }

    /**
     * 一级条件适配器
     */
    private val courseCenterFirstCategoryAdapter: CourseCenterFirstCategoryAdapter by lazy {
        CourseCenterFirstCategoryAdapter(listOfElsCategoryBean)
    }

    /**
     * 课程中心适配器
     */
    private val courseCenterAdapter: CourseCenterAdapter by lazy {
        CourseCenterAdapter(
            listOfCourseListDetail
        )
    }

    /**
     * 课程中心二级选择条件Popup
     */
    private val secondCategoryPopup: CourseCenterSecondCategoryPopup by lazy { CourseCenterSecondCategoryPopup(mContext) }

    /**
     * 记录一级条件中被选择的position
     */
    private var firstCategoryPosition = -1

    /**
     * 记录二级条件中被选择的position
     */
    private var secondCategorySelected = -1

    /**
     * 记录当前选中的分类ID，用于刷新课程中心列表
     */
    private var selectedCategoryId: String? = null

    override fun initView() {

        /**
         * 退出Activity
         */
        findViewById<ImageView>(R.id.course_center_return_btn).setOnClickListener { finish() }

        /**
         * 点击搜索框跳转到搜索页
         */
        findViewById<LinearLayout>(R.id.llCourseCenterSearch).setOnClickListener {
            CC.obtainBuilder("biz_course_provider")
                .setActionName("course_intent_search_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        /**
         * 点击搜索输入框同样跳转到搜索页
         */
        findViewById<EditTextWithClear>(R.id.etCourseCenterSearch).setOnClickListener {
            CC.obtainBuilder("biz_course_provider")
                .setActionName("course_intent_search_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        /**
         * 状态栏（一级条件）
         */
        findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory).apply {
            // Four columns; vertical scrolling stays off until the grid is expanded, see
            // CustomLinearLayoutManager.
            layoutManager = CustomLinearLayoutManager(mContext, 4)
            adapter = courseCenterFirstCategoryAdapter

            /**
             * 点击一级条件状态栏Item的处理逻辑
             */
            courseCenterFirstCategoryAdapter.setOnItemClickListener { _, view, position ->
                val textView = view.findViewById<TextView>(R.id.tvCourseCenterFirstCategory)
                val data = listOfElsCategoryBean[position]
                // The displayed label picks the branch, so the 更多 and 收起 items are told apart from
                // real categories by their text before data is used.
                when(textView.text) {
                    "更多" -> {
                        // Expanding gives the grid wrap-content height so all rows show, turns
                        // scrolling on and tells the adapter to drop its more state.
                        dynamicallySetupRecyclerviewHeightAndLayoutAndScrollable(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                        courseCenterFirstCategoryAdapter.isMoreVisible = false
                        courseCenterFirstCategoryAdapter.notifyDataSetChanged()
                    }
                    "收起" -> {
                        // Collapses only if the grid is currently taller than the collapsed
                        // height.
                        performCollapsedClick(position)
                    }
                    else -> {
                        // A category with children never requests courses here; the request comes
                        // from the popup's pick. If it is already selected the popup is reopened
                        // with the children set up earlier, otherwise it is rebuilt for this
                        // category.
                        if (!data.childCategories.isNullOrEmpty()) {
                            if(data.isSelected) {
                                secondCategoryPopup.showPopupWindow()
                            } else {
                                secondCategoryPopup.refreshPopup()
                                //show popupWindow
                                setupSecondCategoryPopup(data)
                            }
                        } else if (!data.isSelected) {

                            // Shows the refresh animation without firing onRefresh, so the
                            // explicit request below is the only one sent, and finishRefresh in
                            // the result callback stops it. Clicking the selected category when it
                            // has no children does nothing.
                            this@CourseCenterActivity.findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).autoRefreshAnimationOnly()

                            //Showing the position of the selection， '-1' for no selection
                            firstCategoryPosition = position
                            // Clears any second-level pick so the result callback takes this
                            // first-level id as selectedCategoryId.
                            secondCategorySelected = -1
                            pageBean.pageNo = 1
                            refreshNewSelectedCourseDetail(pageBean, data.categoryId)

                            // Collapse the first-level category bar
                            performCollapsedClick(position)
                        }
                    }
                }
            }
        }

        /**
         * 一级条件高度较小时，调整课程列表的位置
         */
        val mRv = findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory)
        // When the grid has a laid-out height from 1 pixel up to the mc_dp_85 dimension, the
        // collapsed state, the course list is put below the search bar with a top margin of
        // mc_dp_95. A zero height before the first layout is skipped, and a taller expanded grid
        // leaves the params as they are.
        mRv.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->

            val maxHeight = ResUtils.getDimension(R.dimen.mc_dp_85).toInt()
            val height = v.height
            if (height in 1..maxHeight){
                val layoutParams = findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).layoutParams
                        as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.BELOW, findViewById<LinearLayout>(R.id.llCourseCenterSearchParent).id)

                val marginLayoutParams = findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).layoutParams
                        as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(0, ResUtils.getDimension(R.dimen.mc_dp_95).toInt(), 0, 0)
            }

        }

        //课程中心
        findViewById<RecyclerView>(R.id.rvCourseCenter).apply {
            // Two courses per row.
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = courseCenterAdapter.apply {
                // attachToRoot is false, so the view is only inflated with that parent's layout
                // params and handed to the adapter through setEmptyView.
                val emptyView = LayoutInflater.from(mContext).inflate(
                    R.layout.biz_course_index_list_have_no_data,
                    this@CourseCenterActivity.findViewById<RecyclerView>(R.id.rcCourseIndexFragment),
                    false
                )
                courseCenterAdapter.setEmptyView(emptyView)
            }

            /**
             * 课程中心Item点击跳转到课程详情
             */
            courseCenterAdapter.setOnItemClickListener {adapter, _, position ->
                CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_els_detail")
                    .setContext(mContext)
                    .setParams(
                        mapOf(
                            "course_param_id" to listOfCourseListDetail[position].id
                        )
                    )
                    .build()
                    .call()
            }
        }

        /**
         * 刷新和加载更多处理
         */
        findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).apply {
            // Refresh restarts at page 1 and load-more asks for the next page, both with
            // selectedCategoryId, which changes only when a page result arrives: null before any
            // pick, otherwise the id from the last result.
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageBean.pageNo = 1
                    refreshNewSelectedCourseDetail(pageBean, selectedCategoryId)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the request; getListMyCanSelectCourseFailed lowers it again if
                    // the request fails.
                    pageBean.pageNo += 1
                    refreshNewSelectedCourseDetail(pageBean, selectedCategoryId)
                }
            })
        }
    }

    /**
     * Starts the flow: the category response triggers the first course request.
     */
    override fun initData() {
        //课程分类
        mPresenter.getCourseCategory()
    }

    /**
     * Selection flags are rebuilt here rather than at click time, so the grid and popup highlight
     * a category only after its courses have arrived.
     */
    override fun getListMyCanSelectCourseResult(courseListBean: CourseListBean) {
        /**
         * 重置所有一级条件以及二级条件的isSelected
         */
        listOfElsCategoryBean.forEach {
            it.childCategories?.forEach {
                it.isSelected = false
            }
            it.isSelected = false
        }

        /**
         * 更新被选中的一级条件的状态
         */
        if (firstCategoryPosition != -1) {
            //collapsed data
            performCollapsedClick(firstCategoryPosition)
            // Example: picking the third first-level item sets firstCategoryPosition to 2, so item
            // 2 is flagged and its id becomes selectedCategoryId for later refresh and load-more.
            val firstCategoryBean = listOfElsCategoryBean[firstCategoryPosition]
            selectedCategoryId = firstCategoryBean.categoryId
            firstCategoryBean.isSelected = true
            courseCenterFirstCategoryAdapter.notifyDataSetChanged()
            secondCategoryPopup.refreshPopup()
        }

        // A second-level pick overrides selectedCategoryId with the child's id;
        // secondCategorySelected is the popup position, used as an index into the same child list
        // the popup was given.
        if (firstCategoryPosition != -1 && secondCategorySelected != -1) {
            listOfElsCategoryBean[firstCategoryPosition].childCategories?.let {
                it[secondCategorySelected]?.apply {
                    selectedCategoryId = categoryId
                    isSelected = true
                }
            }
        }

        // The response's pageNo, not pageBean's, decides between replacing and appending.
        if (courseListBean.pageNo == 1) {
            listOfCourseListDetail.clear()
            findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).resetNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).finishLoadMore()
        }

        listOfCourseListDetail.addAll(courseListBean.rows)
        courseCenterAdapter.notifyDataSetChanged()
        // A short page ends paging: with a pageSize of 10, 7 rows turn load-more off, while
        // exactly 10 rows allow one more request even if it returns none.
        findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).setNoMoreData(courseListBean.rows.size < pageBean.pageSize)
    }

    override fun getListMyCanSelectCourseFailed() {
        // The failed page is asked for again by the next load-more.
        if (pageBean.pageNo > 1) pageBean.pageNo -= 1
        // false reports the attempt as failed to the refresh layout; calling both finishes
        // whichever of the two was running.
        findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).apply { finishRefresh(false); finishLoadMore(false) }
    }

    /**
     * If the root has no children nothing happens: the grid stays empty and no course request is
     * sent.
     */
    override fun getCourseCategoryResult(elsCategoryBean: ElsCategoryBean) {
        elsCategoryBean.childCategories?.let {
            listOfElsCategoryBean.apply {
                clear()
                addAll(it)
                // Example: 10 categories become 11 items with 收起 last, and the grid starts
                // collapsed at the mc_dp_85 height with scrolling off; 8 or fewer get no extra
                // entry and keep their height.
                if (size > 8) {
                    add(ElsCategoryBean(categoryName = "收起"))
                    dynamicallySetupRecyclerviewHeightAndLayoutAndScrollable(false, ResUtils.getDimension(R.dimen.mc_dp_85).toInt())
                }
                courseCenterFirstCategoryAdapter.notifyDataSetChanged()
            }
            // Stays null when no name equals the intent extra, and the first request then goes out
            // with a null category id. If several names match, the last one sets the id and
            // position, though each match is flagged and may open the popup.
            var subSelectionCategoryId: String? = null
            for (category in it) {
                // Any category without a name throws here. A match sets subSelectionCategoryId and marks it
                // selected, and one with children opens the second-level popup at once.
                if (category.categoryName!! == subSelection) {
                    subSelectionCategoryId = category.categoryId
                    // The index in it equals the index in listOfElsCategoryBean, since that list
                    // was just refilled from it in order; indexOf returns the first equal element.
                    firstCategoryPosition = it.indexOf(category)
                    category.isSelected = true
                    if (!category?.childCategories.isNullOrEmpty())
                        setupSecondCategoryPopup(category)
                }
            }
            findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).autoRefreshAnimationOnly()
            // Uses pageBean as it stands; pageNo is not reset here.
            refreshNewSelectedCourseDetail(pageBean, subSelectionCategoryId)
        }
    }

    /**
     * 设置二级条件Popup窗口
     */
    private fun setupSecondCategoryPopup(item: ElsCategoryBean) {
        // Popup state is replaced each time: parent id, child list and the pick callback all refer
        // to item.
        secondCategoryPopup.apply {
            parentCategoryId = item.categoryId
            data.clear()
            item.childCategories?.let { data.addAll(it) }
            functionOfSecond = { secondCategoryId, position ->
                // Taken at the pick, so a popup closed without one keeps the current category.
                firstCategoryPosition = listOfElsCategoryBean.indexOf(item)
                secondCategorySelected = position ?: -1
                this@CourseCenterActivity.findViewById<SmartRefreshLayout>(R.id.refreshCourseCenterLayout).autoRefreshAnimationOnly()
                pageBean.pageNo = 1
                refreshNewSelectedCourseDetail(pageBean, secondCategoryId)
            }
            showPopupWindow()
        }
    }

    /**
     * 一级条件展开时将其收起，并限制其高度
     */
    private fun performCollapsedClick(index: Int) {
        // Collapses only from the expanded state, recognised by the grid being taller than
        // mc_dp_85; at or below that height nothing changes. Scrolling to 0 brings the first row
        // back into view.
        if (findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory).height > ResUtils.getDimension(R.dimen.mc_dp_85).toInt()) {
            dynamicallySetupRecyclerviewHeightAndLayoutAndScrollable(false, ResUtils.getDimension(R.dimen.mc_dp_85).toInt())
            courseCenterFirstCategoryAdapter.isMoreVisible = true
            courseCenterFirstCategoryAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory).scrollToPosition(0)
        }
    }

    /**
     * 开始刷新当前的分类数据
     */
    private fun refreshNewSelectedCourseDetail(pageBeanSelected: PageBean, categoryIdSelected: String?) {
        // The same query condition object is reused with only categoryId overwritten, so any other
        // field set on it carries over to every request.
        mPresenter.getListMyCanSelectCourse(
            pageBeanSelected,
            courseCenterQueryCondition.apply { categoryId = categoryIdSelected })
    }


    /**
     * 根据条件动态更改一级条件的RecyclerView的高度和布局
     */
    private fun dynamicallySetupRecyclerviewHeightAndLayoutAndScrollable(isScrollable: Boolean, height: Int) {
        // Set the height of the first-level category list
        findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory).layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height)
        // A fresh LayoutParams drops the earlier BELOW rule and any margins, so the rule is added
        // again to keep the grid under the search bar instead of at the top of the RelativeLayout.
        val layoutParams = findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory).layoutParams
                as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, findViewById<LinearLayout>(R.id.llCourseCenterSearchParent).id)
        // Set whether one level condition stalls can scroll
        (findViewById<RecyclerView>(R.id.rvCourseCenterFirstCategory).layoutManager
                as CustomLinearLayoutManager).setScrollEnabled(isScrollable)
    }

    /**
     * 该类用来决定RecyclerView是否可以滑动
     */
    class CustomLinearLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

        /**
         * Starts false, so the grid cannot scroll vertically until
         * dynamicallySetupRecyclerviewHeightAndLayoutAndScrollable turns it on.
         */
        private var isScrollEnabled = false

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        /**
         * Scrolls only when enabled and GridLayoutManager also allows it; horizontal scrolling is
         * left to the superclass.
         */
        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }
}
