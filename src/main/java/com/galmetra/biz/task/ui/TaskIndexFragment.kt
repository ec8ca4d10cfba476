/*
 * Drives the home task screen, a pull-to-refresh list whose adapter has a header, a footer and an
 * empty view; the header holds up to three app entries, a reader entry and a rotating headline
 * strip. startLoad asks the presenter for headline news and all tasks, then fills the promotional
 * banner from the cloud settings held in GlobalData. The presenter answers through
 * getHeadlineNewsResult, getAllTaskResult and getAllTaskFailed, and each of these ends the refresh
 * animation. initView must run before those callbacks, because it attaches headerView to the
 * adapter and wires the title, scan, search and item clicks. Most navigation goes through CC
 * component calls by component and action name, and two screens open directly by Intent.
 */
package com.galmetra.biz.task.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.SortThreeMobileAppBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.biz.task.mvp.presenter.TaskIndexPresenter
import com.galmetra.biz.task.ui.adapter.TaskModuleAdapter
import com.galmetra.biz.task.ui.popup.SSOGroupPopup
import com.galmetra.biz.task.weiget.TextSwitcherView
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.CloudSettingBean
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.bean.SSODataBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.SSOUtil
import com.galmetra.lib.base.weiget.RecycleViewDivider
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

class TaskIndexFragment : BaseMvpFragment<TaskIndexPresenter>(), TaskIndexContract.View {

    /**
     * Inflated once, on first use and with no parent. initView adds it as the adapter header, and
     * the result callbacks look up the headline and entry views inside this same instance.
     */
    private val headerView: View by lazy { View.inflate(mContext, R.layout.biz_task_index_fragment_header_view, null) }

    private val taskModuleAdapter: TaskModuleAdapter by lazy { TaskModuleAdapter() }

    /**
     * Built on the first tap of the title, so the list reflects userInfo at that moment, and
     * userInfo!! throws if no user is stored. Three entries are always present, and a fourth is
     * added when ext2 equals "TS". The popup callback's boolean picks the title's trailing arrow:
     * true sets the down arrow and false sets the up arrow.
     */
    private val ssoPopup by lazy {
        val userInfo = GlobalData.getInstance().userInfo
        val loginName = userInfo?.loginName
        val ssoList = arrayListOf(
            SSODataBean("管理学院", "yth", loginName, "YOUR_YTH_SSO_SECRET"),
            SSODataBean("党政学院 ", "ythdz", loginName, "YOUR_YTHDZ_SSO_SECRET"),
            SSODataBean("安环学院", "ythah", loginName, "YOUR_YTHAH_SSO_SECRET")
        )
        if (!GlobalData.getInstance().userInfo!!.ext2.isNullOrEmpty() && GlobalData.getInstance().userInfo!!.ext2 == "TS") {
            ssoList.add(SSODataBean("经销商学院", "ythjxs", loginName, "YOUR_YTHJXS_SSO_SECRET"))
        }
        SSOGroupPopup(mContext, ssoList) {
            requireView().findViewById<TextView>(R.id.tvHomeTaskTitle).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ResUtils.getDrawable(if (it) R.drawable.biz_task_ic_arrow_down else R.drawable.biz_task_ic_arrow_up),
                null
            )
        }
    }

    override fun createPresenter() = TaskIndexPresenter()

    override fun layoutId() = R.layout.biz_task_index_fragment

    /**
     * Shows and configures the banner only when the cloud setting's popularize list has items. On
     * null or empty it leaves the banner at whatever visibility the layout gives it.
     */
    private fun getCourseBannerResult() {
        val popularizeList = GlobalData.getInstance().cloudSetting.popularizeList

        if (!popularizeList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.bannerHomeTaskIndex).visibility = View.VISIBLE
            requireView().findViewById<Banner<CloudSettingBean.PopularizeBean, BannerImageAdapter<CloudSettingBean.PopularizeBean>>>(R.id.bannerHomeTaskIndex).setAdapter(object : BannerImageAdapter<CloudSettingBean.PopularizeBean>(
                popularizeList
            ) {
                override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                    val imageView = ImageView(parent.context)

                    imageView.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    // Rounds each slide's corners with radius 16 before the holder wraps the view.
                    BannerUtils.setBannerRound(imageView, 16f)
                    return BannerImageHolder(imageView)
                }

                override fun onBindView(holder: BannerImageHolder, data: CloudSettingBean.PopularizeBean, position: Int, size: Int) {
                    ImageLoaderUtils.loadImage(mContext, holder.imageView, data.imagePath, R.drawable.biz_task_live_list_item_default_cover)
                }
            })

            requireView().findViewById<Banner<CloudSettingBean.PopularizeBean, BannerImageAdapter<CloudSettingBean.PopularizeBean>>>(R.id.bannerHomeTaskIndex)
                .addBannerLifecycleObserver(this) //添加生命周期观察者
                .setIndicator(CircleIndicator(mContext))
            // The click handler serializes the entry at position from the captured popularizeList
            // and sends it to the task component as an unkeyed JSON parameter.
            requireView().findViewById<Banner<CloudSettingBean.PopularizeBean, BannerImageAdapter<CloudSettingBean.PopularizeBean>>>(R.id.bannerHomeTaskIndex)
                .setOnBannerListener { data, position ->
                    // 其他应用模块banner跳转
                    CC.obtainBuilder("biz_task_provide")
                        .setActionName("task_open_other_app_module_banner_provide")
                        .setContext(context)
                        .setParamWithNoKey(GsonUtils.toJson(popularizeList[position]))
                        .build()
                        .call()
                }
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the status bar keeps dark icons and the
     * title bar is offset below it. view may be null at this point, so the lookup uses a safe
     * call.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        ImmersionBar.with(this).run {
            titleBar(view?.findViewById<View>(R.id.clHomeTaskTitle))
            statusBarDarkFont(true)
            init()
        }
    }

    /**
     * The title label comes from corpCode, and unknown codes get the default label. A null
     * userInfo leaves the text null, but the later userInfo!! checks throw in that case.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvHomeTaskTitle).text =
            GlobalData.getInstance().userInfo?.run {
                when (corpCode) {
                    "yth" -> "管理学院"
                    "ythdz" -> "党政学院 "
                    "ythah" -> "安环学院"
                    "ythjxs" -> "经销商学院"
                    else -> "首页"
                }
            }

        // Users whose ext2 is "JXS" get no switching popup, and their title loses its compound
        // drawables. Every other value, including null or empty, makes the title open the popup.
        if (GlobalData.getInstance().userInfo!!.ext2.isNullOrEmpty() || GlobalData.getInstance().userInfo!!.ext2 != "JXS") {
            requireView().findViewById<TextView>(R.id.tvHomeTaskTitle).run {
                this.setOnClickListener {
                    // Choosing the entry with the current corpCode does nothing. Any other entry
                    // starts an SSO login through the mine component, using a URI built from that
                    // entry's secret, corp code and login name.
                    ssoPopup.showPopupWindow(it) { bean ->
                        if (GlobalData.getInstance().userInfo?.corpCode != bean.corpCode) {   // 排除当前企业
                            CC.obtainBuilder("biz_mine_provide")
                                .setActionName("mine_sso_login_provide")
                                .setParamWithNoKey(SSOUtil.getSSOUri(bean.secret, bean.corpCode, bean.loginName))
                                .setContext(mContext)
                                .build()
                                .call()
                        }
                    }
                }
            }
        } else {
            // Passing nulls clears every compound drawable on the title, so no arrow hints at a
            // popup.
            requireView().findViewById<TextView>(R.id.tvHomeTaskTitle).setCompoundDrawables(null, null, null, null)
        }

        requireView().findViewById<ImageView>(R.id.ivTaskIndexTitleScan).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_scan_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        requireView().findViewById<ImageView>(R.id.ivTaskIndexTitleSearch).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_search_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        // 下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).setEnableLoadMore(false)
        // Load-more is off, so a pull only re-requests tasks through refreshLayout. Headline news
        // and the banner load only in startLoad.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).setOnRefreshListener { refreshLayout() }

        // x学堂 x分销 x直播 入口顺序处理
        val sortedAppList = GlobalData.getInstance().allMobileAppList.mapNotNull {
            // Only three app codes are kept, each with a fixed rank: UP_MY_COURSE 0, LIVE_USER 1,
            // KM_USER 2. All other apps are dropped, and the kept ones are sorted by rank.
            when (it.appCode) {
                UP_MY_COURSE -> SortThreeMobileAppBean(0, it)
                KM_USER -> SortThreeMobileAppBean(2, it)
                LIVE_USER -> SortThreeMobileAppBean(1, it)
                else -> null
            }
        }.sortedBy { it.sort }

        // When none of the three codes is present, the entry row is hidden and the reader entry is
        // never configured.
        if (sortedAppList.isEmpty()) {
            headerView.findViewById<LinearLayout>(R.id.llAppCompatTextViewParent).visibility = View.GONE
        } else {
            (0 until sortedAppList.size).forEach {
                //判断是否是经销商学院
                val isGoToCourseCenter = GlobalData.getInstance().userInfo!!.corpCode == "ythjxs"
                // Slots are filled by position in the sorted list, not by app code. Example: with
                // only km_user and live_user, the list is [live_user, km_user], so the
                // course-center view gets live_user, the live view gets km_user, and the km view
                // stays as the layout left it. Duplicate codes can push entries past index 2, and
                // those match no branch.
                when (it) {
                    0 -> headerView.findViewById<AppCompatTextView>(R.id.tvBizTaskIndexCourseCenter).run {
                        visibility = View.VISIBLE
                        // For corp code ythjxs the slot ignores the app data. It gets a fixed
                        // label and icon, and its click opens the course center with that label as
                        // the sub-selection.
                        if (isGoToCourseCenter) {
                            text = "产品"
                            setCompoundDrawablesWithIntrinsicBounds(null, this.resources.getDrawable(R.drawable.biz_task_yth_product, null), null, null)
                            this.setOnClickListener { goToCourseCenter("产品") }
                        } else {
                            setUpMobileAppFunction(sortedAppList[it].data.appCode, sortedAppList[it].data, this)
                        }
                    }
                    1 -> headerView.findViewById<AppCompatTextView>(R.id.tvBizTaskIndexLiveNormal).run {
                        visibility = View.VISIBLE
                        if (isGoToCourseCenter) {
                            text = "营销"
                            setCompoundDrawablesWithIntrinsicBounds(null, this.resources.getDrawable(R.drawable.biz_task_yth_sell, null), null, null)
                            this.setOnClickListener { goToCourseCenter("营销") }
                        } else {
                            setUpMobileAppFunction(sortedAppList[it].data.appCode, sortedAppList[it].data, this)
                        }
                    }
                    2 -> headerView.findViewById<AppCompatTextView>(R.id.tvBizTaskIndexKmNormal).run {
                        visibility = View.VISIBLE
                        if (isGoToCourseCenter) {
                            text = "管理"
                            setCompoundDrawablesWithIntrinsicBounds(null, this.resources.getDrawable(R.drawable.biz_task_yth_manager, null), null, null)
                            this.setOnClickListener { goToCourseCenter("管理") }
                        } else {
                            setUpMobileAppFunction(sortedAppList[it].data.appCode, sortedAppList[it].data, this)
                        }
                    }
                }
            }

            headerView.findViewById<AppCompatTextView>(R.id.tvBizTaskIndexZhangyueNormal).run {
                // The reader entry is hidden for corp code ythah. For any other code it shows only
                // when ext1 is non-empty and not "N". Its title and click are set up in every
                // case.
                val isVisibleZhangYue = "ythah" != GlobalData.getInstance().userInfo?.corpCode
                if (isVisibleZhangYue) {
                    val ext1 = GlobalData.getInstance().userInfo?.ext1
                    visibility = if (ext1.isNullOrEmpty() || ext1 == "N") View.GONE else View.VISIBLE
                } else {
                    visibility = View.GONE
                }

                // The bean carries only the app code, so the entry's name and icon come from the
                // discover component's defaults for APP_ZHANGYUE_READER.
                setUpMobileAppFunction(APP_ZHANGYUE_READER, MobileAppBean().apply { this.appCode = APP_ZHANGYUE_READER }, this)
            }
        }

        // 头条新闻初始化
        headerView.findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.GONE
        // Opens the headline activity directly by Intent instead of through a CC call.
        headerView.findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).setOnClickListener {
            val intent = Intent(mContext, TaskHeadlineActivity::class.java)
            mContext.startActivity(intent)
        }

        // Task 任务初始化
        requireView().findViewById<RecyclerView>(R.id.rvTaskIndexTaskList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvTaskIndexTaskList)
            .addItemDecoration(RecycleViewDivider(SizeUtils.dp2px(10f)))
        // The adapter is the lazily created instance, so each run of initView adds another header
        // and footer to it.
        requireView().findViewById<RecyclerView>(R.id.rvTaskIndexTaskList).adapter = taskModuleAdapter.apply {
            this.addHeaderView(headerView)

            val footerView = View.inflate(mContext, R.layout.biz_task_index_fragment_footer_view, null)
            this.addFooterView(footerView)

            val emptyView = View.inflate(mContext, R.layout.biz_task_index_fragment_empty_view, null)
            emptyView.findViewById<Button>(R.id.btnTaskIndexEmptySeeRecommend).setOnClickListener {
                // FastClickUtil drops repeated taps in quick succession before the course index
                // opens.
                if (FastClickUtil.isFastClick()) return@setOnClickListener

                CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_index_activity")
                    .setContext(activity)
                    .build()
                    .call()
            }

            this.setEmptyView(emptyView)
            // Keeps the header above the empty view when there are no tasks, so the app entries
            // and headline row stay reachable.
            this.headerWithEmptyEnable = true

            // 模块更多

            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tvTaskModuleItemMore) {
                    // The item type picks the target of the "more" link. The combined
                    // issued-course type opens my courses with 0, and optional_course opens it
                    // with 2. Evaluation, exam, survey, study_map and mix_h5 map to module names
                    // for the home component. Any other type does nothing.
                    when (taskModuleAdapter.getItem(position).type) {
                        "type_issued_course_study_map_combine" -> {
                            fromItemsMoreToMyCourseActivity(0)
                            return@setOnItemChildClickListener
                        }
                        "optional_course" -> {
                            fromItemsMoreToMyCourseActivity(2)
                            return@setOnItemChildClickListener
                        }
                        "evaluation" -> "oem_user"
                        "exam" -> "ems_my_exam"
                        "survey" -> "qsm_user"
                        "study_map" -> "els_my_road_map"
                        "mix_h5" -> "mix_h5"
                        else -> null
                    }?.let { moduleName ->
                        CC.obtainBuilder("biz_home_provide")
                            .setActionName("home_open_default_app_module_provide")
                            .setContext(context)
                            .addParam("module_name", moduleName)
                            .build()
                            .call()
                    }
                }
            }

            // item 点击
            taskModuleAdapter.setOnTaskItemClickListener { type, data ->
                when (type) {
                    "exam" -> "task_click_exam_detail_provide"
                    "evaluation" -> "task_click_evaluation_detail_provide"
                    "study_map" -> "task_click_study_map_detail_provide"
                    "survey" -> "task_click_survey_detail_provide"
                    "mix_h5" -> "task_click_mix_h5_detail_provide"

                    "issued_course" -> {
                        (data as? StudyPlansBean)?.run {

                            // Opens only when the data is a StudyPlansBean; otherwise the tap does
                            // nothing. The detail screen receives the plan id, and the plan name
                            // as its action-bar title.
                            val intent = Intent(mContext, TaskStudyPlansDetailActivity::class.java)
                            intent.putExtra(TaskStudyPlansDetailActivity.STUDY_PLAN_ID, this.planId)
                            intent.putExtra(TaskStudyPlansDetailActivity.ACTIONBAR_TITLE, this.planName)
                            mContext.startActivity(intent)
                        }
                        // Returning here skips the CC dispatch below. Other mapped types send the
                        // item as JSON to the task component under their action, and unmapped
                        // types send nothing.
                        return@setOnTaskItemClickListener
                    }

                    "optional_course" -> "task_click_course_detail_provide"

                    else -> null
                }?.let { action ->
                    CC.obtainBuilder("biz_task_provide")
                        .setActionName(action)
                        .setContext(mContext)
                        .setParamWithNoKey(GsonUtils.toJson(data))
                        .build()
                        .call()
                }
            }
        }
    }

    /**
     * 课程跳转我的课程页面
     */
    private fun fromItemsMoreToMyCourseActivity(from: Int) {
        // Passes from as an unkeyed parameter. Callers here use 0 for the combined issued-course
        // module and 2 for optional courses.
        CC.obtainBuilder("name_course")
            .setActionName("action_course_intent_my_course_activity")
            .setContext(context)
            .setParamWithNoKey(from)
            .build()
            .call()

    }

    /**
     * 设置应用模块功能
     */
    private fun setUpMobileAppFunction(appCode: String?, mobileAppBean: MobileAppBean?, appCompatTextView: AppCompatTextView) {
        // 设置标题
        appCompatTextView.text = CC.obtainBuilder("biz_discover_provide").setActionName("discover_request_get_appdefault_name").setContext(appCompatTextView.context).setParams(mapOf("appName" to mobileAppBean?.appName, "appCode" to mobileAppBean?.appCode)).build().call().getDataItemWithNoKey<CharSequence?>()
        // 设置图标
        ImageLoaderUtils.setTextViewDrawable(
            mContext,
            appCompatTextView,
            mobileAppBean?.appIcon,
            CC.obtainBuilder("biz_discover_provide").setActionName("discover_request_get_appdefault_icon").setContext(appCompatTextView.context).setParamWithNoKey(mobileAppBean?.appCode).build().call().getDataItemWithNoKey<Int?>()
        )
        // 设置点击响应方法
        appCompatTextView.setOnClickListener {
            // The title and icon come from synchronous calls to the discover component, keyed on
            // the bean's appName and appCode, and the returned icon id is handed to
            // ImageLoaderUtils with appIcon. The click opens the module named by the appCode
            // argument, and every caller here passes the same code as the bean's.
            CC.obtainBuilder("biz_home_provide")
                .setActionName("home_open_default_app_module_provide")
                .setContext(appCompatTextView.context)
                .addParam("module_name", appCode)
                .build()
                .call()
        }
    }

    /**
     * The headline and task requests go out before the banner is filled. The banner reads local
     * cloud settings, not the presenter.
     */
    override fun startLoad() {
        mPresenter.getHeadlineNews()
        refreshLayout()
        getCourseBannerResult()
    }

    /**
     * Shared by startLoad and pull-to-refresh, and it re-requests tasks only.
     */
    private fun refreshLayout() {
        mPresenter.getAllTask()
    }

    override fun getHeadlineNewsResult(headlineNewsList: List<HeadlineNewsBean>) {
        // Ends the refresh spinner as well, although a pull only requests tasks.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        // Copies the titles in order into a new list. An empty result still restarts the switcher,
        // just with no text.
        headerView.findViewById<TextSwitcherView>(R.id.tsvTaskIndexHeadlineNews).setTextData(ArrayList<String>().apply { headlineNewsList.forEach { this.add(it.title) } })
        headerView.findViewById<TextSwitcherView>(R.id.tsvTaskIndexHeadlineNews).startSwitcher()
        // News arriving after an empty task result shows the headline row hidden by it.
        if (headlineNewsList.isNotEmpty()) {
            headerView.findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.VISIBLE
        }
    }

    /**
     * A failure only stops the refresh animation, and the list keeps its previous items.
     */
    override fun getAllTaskFailed(e: Exception) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
    }

    /**
     * Uncompleted counts arrive here but are not used by this screen.
     */
    override fun getUnCompleteCountMapResult(unCompleteCountMapBean: UnCompleteCountMapBean) {
        // ignore
    }

    override fun getAllTaskResult(taskList: List<TaskModuleBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()

        taskModuleAdapter.notifyDataSetChangedWithNewDiffData(taskList)
        // The headline row is hidden only when both the task list and the switcher text are
        // empty. A headline result with news shows it again.
        if (taskList.isNullOrEmpty() && headerView.findViewById<TextSwitcherView>(R.id.tsvTaskIndexHeadlineNews).isEmpty()) {
            headerView.findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.GONE
        } else {
            headerView.findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the new course index with the tapped label, one of the three fixed ythjxs labels, as
     * its sub-selection.
     */
    private fun goToCourseCenter(subSelection: String) {
        CC.obtainBuilder("name_course")
            .setActionName("action_new_course_intent_index_activity")
            .setParamWithNoKey(subSelection)
            .setContext(activity)
            .build()
            .call()
    }

    /**
     * These app codes are matched against allMobileAppList entries. They are also sent as module
     * names to the home component when an entry is tapped.
     */
    companion object {
        private const val UP_MY_COURSE = "up_my_course"

        private const val KM_USER = "km_user"

        // 直播
        private const val LIVE_USER = "live_user"

        // 阅读者
        private const val APP_ZHANGYUE_READER = "app_zhangyue_reader"
    }
}
