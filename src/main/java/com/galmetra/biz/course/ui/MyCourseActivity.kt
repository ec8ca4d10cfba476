/*
 * Builds three pages in a ViewPager2 with a MagicIndicator above them. Each page's RecyclerView
 * gets one of three long-lived adapters, made when its page is created. startLoad fires three
 * parallel requests: two course lists by type, and the learning maps. Each answer fills a list and
 * notifies its adapter, whether or not its page exists yet. Maps are kept twice, as loaded and as
 * shown, so re-sorting never loses the server order. mapSortIndex is shared by the sort label, the
 * popup and sortMaps.
 */
package com.galmetra.biz.course.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.course.R
import com.galmetra.biz.course.api.CourseApiService
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.ui.adapter.CourseIndexListAdapter
import com.galmetra.biz.course.ui.adapter.CourseMapIndexListAdapter
import com.galmetra.biz.course.ui.popup.CourseMapSortPopup
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.disposables.CompositeDisposable

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 我的课程: the tabs 安排课程 (courses given to the user), 学习地图 (learning maps, sortable) and
 * 自选课程 (courses the user chose); the Int extra SELECT_TYPE is the tab to open on.
 */
class MyCourseActivity : BaseActivity() {

    /**
     * Lazy, so the Retrofit service is built on first use by startLoad.
     */
    private val apiService by lazy { RetrofitManager.createApiService(CourseApiService::class.java) }
    /**
     * Holds all three requests, so onDestroy cancels any that are still open.
     */
    private val disposables = CompositeDisposable()

    private val arrangedCourses = ArrayList<CourseListBean.CourseListDetail>()
    private val chosenCourses = ArrayList<CourseListBean.CourseListDetail>()
    /**
     * Each adapter wraps its own list, so loadCourses only appends and notifies.
     */
    private val arrangedAdapter by lazy { CourseIndexListAdapter(arrangedCourses) }
    private val chosenAdapter by lazy { CourseIndexListAdapter(chosenCourses) }

    /** The maps in the server's order, and as shown, in the chosen order. */
    private val loadedMaps = ArrayList<CourseMapIndexBean>()
    /**
     * Always a copy of loadedMaps in the chosen order. The map adapter shows this list, never
     * loadedMaps.
     */
    private val shownMaps = ArrayList<CourseMapIndexBean>()
    private val mapAdapter by lazy { CourseMapIndexListAdapter(shownMaps) }
    /**
     * An entry's position in this array is the index sortMaps takes, so the array must list its
     * labels in that order.
     */
    private val mapSorts by lazy { resources.getStringArray(R.array.biz_course_map_sorts).toList() }
    private val mapSortPopup by lazy { CourseMapSortPopup(mContext, mapSorts) }
    /**
     * Kept so a newly created map page and the popup open on the current choice.
     */
    private var mapSortIndex = 0

    override fun layoutId(): Int = R.layout.biz_course_my_course_activity

    override fun initView() {
        setActTitle(R.string.biz_course_my_course_title)
        setLeftViewShowAndListener()
        val indicator = findViewById<MagicIndicator>(R.id.miMyCourse)
        // The indicator only learns of page changes through the callback below; scroll offsets are
        // not passed on.
        indicator.setNavigator(CommonNavigator(mContext).apply { setAdapter(MyCourseNavigatorAdapter(this@MyCourseActivity)) })
        findViewById<ViewPager2>(R.id.viewPagerWithFragment).apply {
            adapter = PageAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indicator.onPageSelected(position)
                }
            })
            // 0 opens the arranged courses, 1 the maps and 2 the chosen courses, as the page view
            // types show. Setting it after the adapter jumps without animation.
            setCurrentItem(intent.getIntExtra("SELECT_TYPE", 0), false)
        }
        // Both course lists open a course the same way. adapter.data is the list the adapter
        // wraps.
        listOf(arrangedAdapter, chosenAdapter).forEach { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_els_detail")
                    .setContext(mContext)
                    .addParam("course_param_id", adapter.data[position].id)
                    .build()
                    .call()
            }
        }
    }

    /**
     * The three requests run at the same time and may answer in any order. Each one touches only
     * its own list.
     */
    override fun startLoad() {
        loadCourses("ARRANGE", arrangedCourses, arrangedAdapter)
        loadCourses("SELF", chosenCourses, chosenAdapter)
        disposables.add(apiService.listMyLearningMap()
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .subscribe({
                // Sorting again by the current index means a sort picked before the data came in
                // still applies.
                loadedMaps.addAll(it)
                sortMaps(mapSortIndex)
            }, { ToastUtils.showShort(it.message) }))
    }

    /**
     * type is ARRANGE or SELF, and each fills the list and adapter passed with it. A failure only
     * shows a toast and leaves the list empty.
     */
    private fun loadCourses(type: String, list: ArrayList<CourseListBean.CourseListDetail>, adapter: CourseIndexListAdapter) {
        disposables.add(apiService.listMyCourse(mapOf("type" to type))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .subscribe({
                list.addAll(it.rows)
                adapter.notifyDataSetChanged()
            }, { ToastUtils.showShort(it.message) }))
    }

    /** 0 the server's order, 1 most done first, 2 least done first. */
    private fun sortMaps(index: Int) {
        // Saving the index first keeps later loads and new pages on this choice.
        mapSortIndex = index
        shownMaps.clear()
        shownMaps.addAll(when (index) {
            // A null complete counts as 0.0. For completes 40, null and 80, index 1 gives 80, 40,
            // null and index 2 gives null, 40, 80. Equal values keep the server order, because
            // these sorts are stable.
            1 -> loadedMaps.sortedByDescending { it.complete ?: 0.0 }
            2 -> loadedMaps.sortedBy { it.complete ?: 0.0 }
            else -> loadedMaps
        })
        // shownMaps is refilled in place, so the adapter's list reference stays valid.
        mapAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /** The three tabs' pages: the map page has its sort button above the list. */
    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Always three pages; the page view type is its position.
         */
        override fun getItemCount() = 3

        /**
         * One view type per page makes each position build its own layout and adapter pair.
         */
        override fun getItemViewType(position: Int) = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page: View
            val adapter: BaseQuickAdapter<*, *>
            if (viewType == 1) {
                page = LayoutInflater.from(parent.context).inflate(R.layout.biz_course_my_course_map_page, parent, false)
                val sort = page.findViewById<TextView>(R.id.tvMyCourseMapSort)
                // The label starts from the current index, so a page built after a sort shows the
                // right name.
                sort.text = mapSorts[mapSortIndex]
                sort.setOnClickListener {
                    // The popup opens on the current index. Picking an entry re-sorts the maps and
                    // renames the label with the same position.
                    mapSortPopup.showPopupWindow(it, mapSortIndex) { position ->
                        sortMaps(position)
                        sort.text = mapSorts[position]
                    }
                }
                adapter = mapAdapter
            } else {
                page = LayoutInflater.from(parent.context).inflate(R.layout.biz_course_my_course_page, parent, false)
                // View type 0 is the arranged list; any other is the chosen list, which is page 2.
                adapter = if (viewType == 0) arrangedAdapter else chosenAdapter
            }
            page.findViewById<RecyclerView>(R.id.rvMyCoursePage).apply {
                layoutManager = LinearLayoutManager(parent.context)
                this.adapter = adapter
            }
            // Set on each page build, so a list with no rows shows the no-data layout.
            adapter.setEmptyView(R.layout.biz_course_index_list_have_no_data)
            return object : RecyclerView.ViewHolder(page) {}
        }

        /**
         * Nothing to bind: a page's content comes from its inner adapter, which is refreshed by
         * notifyDataSetChanged.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}
