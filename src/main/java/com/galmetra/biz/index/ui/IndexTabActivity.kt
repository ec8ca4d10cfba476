/*
 * Hosts the main bottom-tab screen: it builds the tab list from fragments returned by CC component
 * calls, sets up the navigation bar and a video shortcut, and answers EventBus events by switching
 * tabs or opening other components. initView reads tabInfoList first, and that list fixes the tab
 * order that tab clicks and onEventChangeTab index into. The presenter drives three startup
 * popups: the update dialog, the auto sign-in popup and the promotional popup. They share the two
 * nullable fields so that each later popup waits until the earlier one is dismissed. startLoad
 * asks the presenter to load data and starts background jobs through components, and onResume
 * sends the user to login when no current user is stored.
 */
package com.galmetra.biz.index.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.contract.IndexTabContract
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.biz.index.mvp.presenter.IndexTabPresenter
import com.galmetra.biz.index.ui.popup.IndexAddPopup
import com.galmetra.biz.index.ui.popup.IndexAdvertPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventIndex2Community
import com.galmetra.lib.base.bean.EventToggleTab
import com.galmetra.lib.base.bean.EventUserOfflineReLogin
import com.galmetra.lib.base.bean.PendingTransition
import com.galmetra.lib.base.bean.TabInfoBean
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.DialogUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import kotlinx.android.synthetic.main.biz_index_index_tab_activity.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow

/**
 * 功能：首页容器
 */
class IndexTabActivity : BaseMvpActivity<IndexTabPresenter>(), IndexTabContract.View {

    /**
     * Set only by showAutoSignInPopup; showPopularizePopup uses it to chain the promotional popup
     * to this popup's dismissal.
     */
    private var autoSignInPopup: BasePopupWindow? = null

    /**
     * Assigned only after the update dialog is shown; both later popups test it to decide whether
     * to wait for its dismissal.
     */
    private var appUpdateDialog: MaterialDialog? = null

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an Int; showPop compares it against a
         * Long difference of millisecond timestamps.
         */
        private const val ONE_DAY_TIMESTAMP = 24 * 60 * 60 * 1000
    }

    /**
     * Built once, on first access from initView, so the feature flags, corp code and component
     * results read here stay fixed for the activity's life; list positions must match bar
     * positions because the click and event handlers index by them.
     */
    private val tabInfoList: ArrayList<TabInfoBean> by lazy {
        val list: ArrayList<TabInfoBean> = ArrayList<TabInfoBean>()

        //首页
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.SHOW_HOME_PAGE)) {
            // The cast yields null when the component returns no data item; such a tab is dropped
            // by the removeAll below.
            val homeFragment: SupportFragment? = CC.obtainBuilder("biz_index_provide")
                    .setActionName("index_tab_home_provide")
                    .build()
                    .call()
                    .getDataItemWithNoKey<Any>() as SupportFragment?
            list.add(TabInfoBean(TabInfoBean.TabType.HOME, ResUtils.getString(R.string.index_tab_home),
                    R.mipmap.biz_index_ic_home_normal,
                    R.mipmap.biz_index_ic_home_selected,
                    homeFragment))
        }
        //任务
        val taskFragment: SupportFragment? = CC.obtainBuilder("biz_task")
                .setActionName("task_new_instance_task_index_fragment")
                .build()
                .call()
                .getDataItemWithNoKey<Any>() as SupportFragment?
        list.add(TabInfoBean(TabInfoBean.TabType.TASK, ResUtils.getString(R.string.index_tab_home),
                R.mipmap.biz_index_ic_home_normal, R.mipmap.biz_index_ic_home_selected, taskFragment))

        // 指定企业不显示应用页
        val info = GlobalData.getInstance().userInfo!!
        // The !! on userInfo throws when no user info is held, so a logged-in user is required
        // before the tabs are built; for the listed corp code the discover tab is skipped,
        // shifting Mine one position left.
        if (!info.corpCode.equals("ythjxs")) {
            //应用
            val discoverFragment: SupportFragment? = CC.obtainBuilder("biz_discover")
                    .setActionName("task_new_instance_app_square_fragment")
                    .build()
                    .call()
                    .getDataItemWithNoKey<Any>() as SupportFragment?
            list.add(TabInfoBean(TabInfoBean.TabType.DISCOVER, "功能", R.mipmap.biz_task_ic_app_square_normal, R.mipmap.biz_task_ic_app_square_selected, discoverFragment))
        }

        //我的
        val mineFragment: SupportFragment? = CC.obtainBuilder("biz_mine")
                .setActionName("mine_new_instance_mine_index_fragment")
                .build()
                .call()
                .getDataItemWithNoKey<Any>() as SupportFragment?
        list.add(TabInfoBean(TabInfoBean.TabType.MINE, ResUtils.getString(R.string.index_tab_user), R.mipmap.biz_index_ic_user_normal, R.mipmap.biz_index_ic_user_selected, mineFragment))
        // A tab whose component gave no fragment is left out, so titles, icons and fragments keep
        // the same positions in the bar.
        list.removeAll { it.fragment == null }
        return@lazy list
    }

    /**
     * Created only on the first ADD tab click.
     */
    private val addPopup: IndexAddPopup by lazy { IndexAddPopup(mContext) }

    /**
     * The && in initView reads this only when loginCheckType is 1, so checkWeChatLogin runs at
     * most once and only then.
     */
    private val isWeChatLogin: Boolean by lazy { checkWeChatLogin() }

    override fun layoutId(): Int {
        return R.layout.biz_index_index_tab_activity
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun createPresenter(): IndexTabPresenter {
        return IndexTabPresenter()
    }

    override fun initView() {
        val titleItems = ArrayList<String>()
        val normalIconItems = ArrayList<Int>()
        val selectIconItems = ArrayList<Int>()
        val fragments = ArrayList<Fragment>()

        // Tabs without fragments were already removed, so every entry adds one fragment and the
        // four lists stay the same length and aligned by position.
        tabInfoList.forEach {
            titleItems.add(it.tabText)
            normalIconItems.add(it.normalIcon)
            selectIconItems.add(it.selectIcon)
            it.fragment?.let { fragment ->
                fragments.add(fragment)
            }
        }
        //底部导航
        navIndexTab.titleItems(titleItems)
                .normalIconItems(normalIconItems)
                .selectIconItems(selectIconItems)
                .fragmentList(fragments)
                .mode(0)
                .fragmentManager(supportFragmentManager)
                .onTabClickListener { _, position ->
                    when (val type = tabInfoList[position].type) {
                        //首页
                        TabInfoBean.TabType.HOME -> ""
                        //任务
                        TabInfoBean.TabType.TASK -> "index_event_collection_task_provide"
                        //讨论区
                        TabInfoBean.TabType.RESOURCES -> "index_event_collection_resources_provide"
                        //应用
                        TabInfoBean.TabType.DISCOVER -> "index_event_collection_discover_provide"
                        //我的
                        TabInfoBean.TabType.MINE -> "index_event_collection_mine_provide"
                        //添加
                        else -> {
                            // Any type not listed maps to null, which skips the block below; for
                            // ADD the add popup opens, unless the tap came too soon after the
                            // last, in which case the listener returns true instead of false.
                            if (TabInfoBean.TabType.ADD == type) {
                                if (FastClickUtil.isFastClick()) {
                                    return@onTabClickListener true
                                }
                                addPopup.showPopupWindow()
                            }
                            null
                        }
                    }?.let {
                        // HOME maps to the empty string, so no collection action is sent for it,
                        // yet the shortcut visibility below is still updated.
                        if (it.isNotEmpty()) {
                            CC.obtainBuilder("biz_index_provide")
                                    .setActionName(it)
                                    .build()
                                    .call()
                        }
                        //只有第一个选项卡显示快捷入口
                        if (position == 0) {
                            // The shortcut shows only at position 0 and only when ENDLESS is
                            // released; tapping position 2, for example, always hides it.
                            val releaseFunction = FunctionReleaseUtils.isReleaseFunction(FunctionName.ENDLESS)
                            ivNegativeScreenSVideo.visibility = if (releaseFunction) View.VISIBLE else View.GONE
                        } else {
                            ivNegativeScreenSVideo.visibility = View.GONE
                        }
                    }

                    return@onTabClickListener false
                }
                .build()
        // Opens the vertical video component with slide-in and slide-out animations; taps that
        // come too fast are ignored.
        ivNegativeScreenSVideo.setOnClickListener {
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            //竖屏视频
            CC.obtainBuilder("biz_endless")
                    .setActionName("endless_intent_endless_video")
                    .setContext(mContext)
                    .setParams(
                            mapOf("pending_transition_enter_anim" to PendingTransition.SLIDE_IN_LEFT,
                                    "pending_transition_exit_anim" to PendingTransition.SLIDE_OUT_RIGHT))
                    .build()
                    .call()
        }
        // The startup checks are skipped only when FromSetting is true; a missing extra or a null
        // intent runs them.
        if (intent?.getBooleanExtra("FromSetting", false) != true) {
            mPresenter.getAllPopUpInfo()
            //2（强制），则进入登录页面，只有微信登录才需要验证
            val loginCheckType = GlobalData.getInstance().appBaseInfo.loginCheckType
            // With type 1 the login check runs only for WeChat logins, with type 2 it always runs,
            // and any other value skips it.
            if ((loginCheckType == 1 && isWeChatLogin) || loginCheckType == 2) {
                CC.obtainBuilder("biz_login")
                        .setActionName("action_login_intent_check")
                        .setContext(mContext)
                        .build()
                        .call()
            }
        }
        // The callback is empty, so this screen does nothing with the result of the storage
        // permission request.
        PermissionUtils.requestStorage { }
    }

    override fun startLoad() {
        // The presenter load comes first; the three component calls then start the jobs and the
        // push-message service in this order.
        mPresenter.loadJudgeInfo()
        CC.obtainBuilder("biz_index_provide")
                .setActionName("index_start_ck_job_service_provide")
                .setContext(mContext)
                .build()
                .call()
        CC.obtainBuilder("name_course")
                .setActionName("action_course_start_course_study_log_job_service")
                .setContext(mContext)
                .build()
                .call()
        //启动接收推送消息service
        CC.obtainBuilder("biz_index_provide")
                .setActionName("index_intent_push_message_provide")
                .setContext(mContext)
                .build()
                .call()
    }

    override fun showAppUpdateDialog(bean: AppVersionBean) {
        // When the offered version is not newer, no dialog is built and appUpdateDialog keeps its
        // earlier value.
        if (!isNewVersion(bean.version)) {
            return
        }
        val updateCharSequence: CharSequence = SpanUtils()
                .append(ResUtils.getString(R.string.biz_index_app_update_title, bean.version))
                .setForegroundColor(ResUtils.getColor(R.color.gray_3))
                .append(ResUtils.getString(R.string.biz_index_app_update_desc, bean.releaseNotes))
                .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                .create()
        val dialog = MaterialDialog(mContext).apply {
            title(R.string.biz_index_app_update)
            message(text = updateCharSequence)
            positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.biz_index_app_update_sure, R.color.blue_remind)) {
                // The positive button hands bean.url to any activity that can view it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))
                startActivity(intent)
            }

            // For a forced upgrade, noAutoDismiss keeps the dialog open after the positive tap and
            // no negative button is added, so no button closes it.
            isForceUpgrade@ if (bean.forceUpgrade) {
                //强制更新，不允许取消
                noAutoDismiss()
            } else {
                //非强制更新，可以取消
                negativeButton(text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
            }

        }
        //debug环境可取消
        if (!CommonConstant.getDebugMode()) {
            // Outside debug mode, back presses and outside touches cannot close the dialog either.
            dialog.cancelable(false)
            dialog.cancelOnTouchOutside(false)
        }
        dialog.show()
        // Stored after show(), so the popups that come later see it as showing and wait for it.
        this.appUpdateDialog = dialog
    }

    override fun showAutoSignInPopup(popupWindow: BasePopupWindow) {
        // Stored before showing, so showPopularizePopup can chain onto this popup even when it is
        // still waiting for the update dialog.
        this.autoSignInPopup = popupWindow
        // When no update dialog was ever created, the elvis branch shows the popup at once; a
        // dialog that was created but is already closed also shows it at once.
        appUpdateDialog?.let {
            if (it.isShowing) {
                // Deferred until the update dialog closes, so the two never overlap.
                appUpdateDialog?.onDismiss {
                    autoSignInPopup?.showPopupWindow()
                }
            } else {
                autoSignInPopup?.showPopupWindow()
            }
        } ?: autoSignInPopup?.showPopupWindow()
    }

    override fun showPopularizePopup(bean: PopUpInfoBean) {
        // When neither earlier popup exists or is showing, the promotional popup appears
        // immediately.
        if (appUpdateDialog?.isShowing != true && autoSignInPopup?.isShowing != true) {
            showPop(bean, this)
            return
        }
        // When the sign-in popup exists, the promotional popup waits for it; otherwise it waits
        // for the update dialog.
        if (autoSignInPopup != null) {
            autoSignInPopup?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    showPop(bean, this@IndexTabActivity)
                }
            })
        } else {
            appUpdateDialog?.onDismiss {
                showPop(bean, this@IndexTabActivity)
            }
        }
    }

    private fun showPop(bean: PopUpInfoBean, activity: IndexTabActivity) {
        // The identity key is the concatenation resourceId + storeFileId + linkUrl, so "r1", "f2"
        // and "u3" give "r1f2u3"; a key that differs from the stored one shows the popup
        // regardless of the never-show flag and the elapsed time.
        if (TbcSPUtils.getSP().getString(TbcSPUtils.Constant.ADVERT_POPUP_UNIQUE_IDENTIFICATION, "") != bean.resourceId + bean.storeFileId + bean.linkUrl) {
           //当前推送的唯一标识与上次存储的不同，则显示推送广告
            IndexAdvertPopup(activity.mContext, bean).showPopupWindow()
        } else {
            if (TbcSPUtils.getSP().getBoolean(TbcSPUtils.Constant.NEVER_SHOW_ADVERT_POPUP, false)) {
                //设置了不再显示，则不显示推广广告窗
            } else {
                //判断距上次显示的时间
                val lastShowTime = TbcSPUtils.getSP().getLong(TbcSPUtils.Constant.ADVERT_POPUP_LAST_SHOW_TIME, 0L)
                // With no stored time the default 0 makes the gap huge, so the popup shows; a
                // popup last shown 25 hours ago gives 90,000,000 > 86,400,000 and also shows.
                if (System.currentTimeMillis() - lastShowTime > ONE_DAY_TIMESTAMP) {
                    //超过24小时，显示推广广告窗
                    IndexAdvertPopup(activity.mContext, bean).showPopupWindow()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing or empty stored user sends the user to the login component on every resume.
        if (StringUtils.isEmpty(TbcSPUtils.getSP().getString("CURRENTUSER", ""))) {
            CC.obtainBuilder("child_provide")
                    .setActionName("child_intent_login_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }
    }

    override fun onBackPressedSupport() {
        // A back press shows the exit dialog instead of the default back handling.
        DialogUtils.showAppExitDialog(mContext)
    }

    /**
     * 判断app是否有新版本
     * @param version 比较的版本value
     */
    private fun isNewVersion(version: String): Boolean {
        // getMatches returns each substring that matches the pattern; for "2.3.1" this gives the
        // digit runs 2, 3 and 1, and the loop compares the first three pairs.
        val regex = "[0-9]+(\\\\.[0-9]+)*"
        val versionNameArray = RegexUtils.getMatches(regex, version)
        val currentVersionNameArray: List<String> = RegexUtils.getMatches(regex, AppUtils.getAppVersionName())
        var result = false
        try {
            // The first differing part decides: 2.3.1 against 2.2.9 gives 2 = 2, then 3 > 2, so
            // the result is true; equal versions give false, and a version with fewer than three
            // parts throws an index error that is caught, leaving false unless an earlier part
            // already differed.
            for (i in 0..2) {
                val v1 = versionNameArray[i].toInt()
                val v2 = currentVersionNameArray[i].toInt()
                if (v1 != v2) {
                    if (v1 > v2) {
                        result = true
                    }
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeTab(event: EventToggleTab) {
        // 切换选项卡，添加按钮不占选项卡位置
        var index = 0
        // A list of HOME, TASK, ADD, MINE selects index 2 for MINE because ADD is not counted;
        // when no type matches, no tab is selected.
        for (bean in tabInfoList) {
            if (bean.type == event.tabType) {
                navIndexTab.selectTab(index)
                break
            }
            if (bean.type != TabInfoBean.TabType.ADD) {
                index++
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventIndex2Community(event: EventIndex2Community) {
        // Opens the community activity for each event, with no fast-click check.
        CC.obtainBuilder("biz_community")
                .setActionName("community_intent_activity")
                .setContext(mContext)
                .build()
                .call()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserOfflineReLogin(event: EventUserOfflineReLogin) {
        // Repeated offline events within the fast-click window open login only once.
        if (FastClickUtil.isFastClick()) {
            return
        }
        //重新登录
        CC.obtainBuilder("child_provide")
                .setActionName("child_intent_login_provide")
                .setContext(mContext)
                .build()
                .call()
    }
}
