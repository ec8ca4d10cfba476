/*
 * Builds the user's personal page: profile, statistics, sign-in state, a dot for unread notices,
 * and a menu of entries that mostly open other screens through CC component calls or web pages.
 * Entries behind a release flag that is off are hidden and get no click listener. The presenter
 * answers through the MineIndexContract.View callbacks below, and each callback fills its own
 * views. onSupportVisible asks again for the profile, statistics, app notice count and sign state.
 * startLoad loads the group list and may register a local broadcast receiver, which onDestroyView
 * unregisters.
 */
package com.galmetra.biz.mine.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.SpannableStringBuilder
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.biz.mine.mvp.presenter.MineIndexPresenter
import com.galmetra.biz.mine.ui.popup.MineGroupPopup
import com.galmetra.biz.mine.ui.popup.MineSignInPopup
import com.galmetra.lib.base.utils.SSOUtil
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.LanguageUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.biz_mine_index_fragment.*
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Serves as the View side of MineIndexContract. mPresenter comes from createPresenter, and
 * mContext is inherited from BaseMvpFragment.
 */
class MineIndexFragment : BaseMvpFragment<MineIndexPresenter>(), MineIndexContract.View {

    /**
     * Set once in initData. It guards both the receiver registration in startLoad and the
     * unregistration in onDestroyView, so the two stay paired.
     */
    private var communicationEnable: Boolean = false
    /**
     * Stays null until getGroupSsoListResult finds a group whose corpCode matches the current
     * user's. While it is null, tapping the group name does nothing.
     */
    private var groupPopup: MineGroupPopup? = null
    /**
     * Holds the communication count, which comes either from the presenter or from the broadcast
     * receiver, whichever arrives last.
     */
    private var unreadCommunicationNoticeCount: Int = 0
    /**
     * Kept apart from the communication count because it comes from a different request.
     * updateMsgNoticeBadge adds the two together.
     */
    private var unreadAppNoticeCount: Int = 0
    /**
     * Lazy, so the QBadgeView is bound to the icon only when the badge is first updated, not while
     * the fragment is being built.
     */
    private val badgeMsgNotice: Badge by lazy {
        QBadgeView(mContext).bindTarget(ivMineIndexMsgNotice)
            .setGravityOffset(12f, true)
            .setBadgePadding(3f, true)
    }
    /**
     * Read from the cloud setting. When it is false, onSupportVisible never asks for the sign
     * state.
     */
    private var signInEnable: Boolean = false
    private var unreadCommunicationNoticeBroadcastReceiver = object : BroadcastReceiver() {
        // Overwrites the communication count with the UNREAD_COUNT extra, or 0 if the extra is
        // missing. A null intent leaves both the count and the badge unchanged.
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                unreadCommunicationNoticeCount = intent.getIntExtra("UNREAD_COUNT", 0)
                updateMsgNoticeBadge()
            }
        }

    }

    override fun createPresenter(): MineIndexPresenter = MineIndexPresenter()

    override fun layoutId(): Int = R.layout.biz_mine_index_fragment

    /**
     * Also called from onSupportVisible, so the status-bar setup is applied again each time the
     * page shows.
     */
    override fun initImmersionBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.titleBar(llRelative)
        barConfig.statusBarDarkFont(true)
        barConfig.init()
    }

    /**
     * Both flags are cached here. Later changes to release flags or cloud settings do not reach
     * startLoad, onDestroyView or onSupportVisible.
     */
    override fun initData() {
        communicationEnable = FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNICATION)
        signInEnable = GlobalData.getInstance().cloudSetting.sign
    }

    override fun initView() {
        tvMineIndexTbcCoinName.text = GlobalData.getInstance().coinName
        ivMineIndexMsgNotice.setOnClickListener {
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_msg_notice_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        clMineIndexUserInfo.setOnClickListener {
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_user_info_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        // isSelected also marks "already signed"; getUserHaveSignResult sets it. Once signed, a
        // tap opens the notice action. Otherwise the presenter signs, and the reply arrives in
        // saveSignResult.
        btnMineIndexSignIn.setOnClickListener {
            if (btnMineIndexSignIn.isSelected) {
                CC.obtainBuilder("biz_mine_provide")
                    .setActionName("mine_click_notice_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            } else
                mPresenter.saveSign()
        }

        llMineIndexTbcCoin.setOnClickListener {
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_tbc_coin_provide")
                .setContext(mContext)
                .build()
                .call()
        }


        // The result of this component call is read right away. getDataItemWithNoKey(false) gives
        // false when the result has no value, and then the My Course entry stays hidden with no
        // listener.
        val result = CC.obtainBuilder("biz_mine_provide")
            .setActionName("mine_is_show_my_course_provide")
            .build()
            .call()
        val showMyCourse = result.getDataItemWithNoKey(false)
        llMineIndexMyCourse.visibility =
            if (showMyCourse) {
                View.VISIBLE
            } else
                View.GONE
        if (showMyCourse) {
            llMineIndexMyCourse.setOnClickListener {
                CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_my_course_activity")
                    .setContext(mContext)
                    .build()
                    .call()
            }
        }

        llMineIndexLearningFiles.setOnClickListener {
            // If the learning-file feature is released, it opens as a web page; otherwise the tap
            // goes to a component action.
            if (FunctionReleaseUtils.isReleaseFunction(FunctionName.LEARNING_FILE)) {
                mContext.intent2TbcWeb(
                    ResUtils.getString(R.string.biz_mine_learning_files),
                    WebUrlUtils.getLearningFileURL()
                )
            } else {
                CC.obtainBuilder("biz_mine_provide")
                    .setActionName("mine_click_learning_files_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
        }

        llMineIndexCertification.setOnClickListener {
            mContext.intent2TbcWeb(
                ResUtils.getString(R.string.biz_mine_certification),
                WebUrlUtils.getCertificationURL()
            )
        }

        // Uses the same pattern as the other flagged entries: the visibility and the listener both
        // depend on one flag read here.
        val authCenterEnable =
            FunctionReleaseUtils.isReleaseFunction(FunctionName.AUTH_CENTER)
        llMineIndexAuthCenter.visibility = if (authCenterEnable) View.VISIBLE else View.GONE
        if (authCenterEnable) {
            llMineIndexAuthCenter.setOnClickListener {
                mContext.intent2TbcWeb(
                    ResUtils.getString(R.string.app_auth_center),
                    WebUrlUtils.getAuthCenterURL()
                )
            }
        }

        val workCenterEnable =
            FunctionReleaseUtils.isReleaseFunction(FunctionName.WORK_CENTER)
        llMineIndexWorkCenter.visibility = if (workCenterEnable) View.VISIBLE else View.GONE
        if (workCenterEnable) {
            llMineIndexWorkCenter.setOnClickListener {
                mContext.intent2TbcWeb(
                    ResUtils.getString(R.string.app_work_center),
                    WebUrlUtils.getWorkCenterURL()
                )
            }
        }

        llMineIndexMyCollection.setOnClickListener {
            // This component call has no context and runs just before the activity is started
            // directly from this fragment.
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_collection_only_analytics_provide")
                .build()
                .call()
            mContext.startActivity(
                Intent(
                    mContext,
                    MineCollectionsIndexActivity::class.java
                )
            )
        }

        llMineIndexOfflineDownload.setOnClickListener {
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_offline_download_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        llMineIndexReleaseAndReply.setOnClickListener {
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_release_and_reply_only_analytics_provide")
                .build()
                .call()
            val intent = Intent(mContext, MineReleaseAndReplyActivity::class.java)
            mContext.startActivity(intent)
        }

        val welfareEnable = FunctionReleaseUtils.isReleaseFunction(FunctionName.WELFARE)
        llMineIndexMyPurchases.visibility =
            if (welfareEnable) {
                View.VISIBLE
            } else
                View.GONE
        if (welfareEnable) {
            llMineIndexMyPurchases.setOnClickListener {
                CC.obtainBuilder("biz_mine_provide")
                    .setActionName("mine_click_my_purchases_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
        }

        val tbcCoinEnable = FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN)
        llMineIndexNoviceTask.visibility =
            if (tbcCoinEnable) {
                View.VISIBLE
            } else
                View.GONE
        if (tbcCoinEnable) {
            llMineIndexNoviceTask.setOnClickListener {
                CC.obtainBuilder("biz_mine_provide")
                    .setActionName("mine_click_novice_task_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
        }

        // Uses the saved language, or the system language if none is saved. contains("en") is a
        // substring test, so "en_US" hides online service and "zh" keeps it, if the flag is on.
        val language = TbcSPUtils.getSP().getString("language", LanguageUtils.getSystemLanguage())
        val onlineEnable =
            FunctionReleaseUtils.isReleaseFunction(FunctionName.ONLINE_SERVICE)
        llMineIndexOnlineService.visibility =
            if (!language.contains("en") && onlineEnable) {
                View.VISIBLE
            } else
                View.GONE
        // Repeats the visibility condition, so a hidden entry gets no listener.
        if (!language.contains("en") && onlineEnable) {
            llMineIndexOnlineService.setOnClickListener {
                mPresenter.getOnlineServiceLink()
            }
        }

        llMineIndexSystemSettings.setOnClickListener {
            CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_click_system_settings_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        // The popup callback returns the chosen group. If its corpCode differs from the current
        // user's, an SSO URI is built from the group's secret, corpCode and loginName and sent to
        // the SSO login action. Choosing the current group does nothing.
        tvMineIndexGroupName.setOnClickListener {
            if (groupPopup != null) {
                groupPopup?.showPopupWindow(llRelative) { groupBean ->
                    val userInfo = GlobalData.getInstance().userInfo
                    if (userInfo?.corpCode != groupBean.corpCode) {
                        CC.obtainBuilder("biz_mine_provide")
                            .setActionName("mine_sso_login_provide")
                            .setParamWithNoKey(
                                SSOUtil.getSSOUri(
                                    groupBean.secret,
                                    groupBean.corpCode,
                                    groupBean.loginName
                                )
                            )
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                }
            }
        }
    }

    /**
     * Relies on initData having set communicationEnable. The receiver is registered before the
     * first count is requested, so a broadcast can come in while that request runs.
     */
    override fun startLoad() {
        mPresenter.getGroupSsoList()
        if (communicationEnable) {
            val intentFilter = IntentFilter("unread_count_broadcast")
            LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(unreadCommunicationNoticeBroadcastReceiver, intentFilter)
            mPresenter.getUnreadCommunicationNoticeCount(this)
        }
    }


    /**
     * Stores the bean in GlobalData, so later reads of userInfo see this profile: the userId in
     * onSupportVisible and the corpCode checks for groups. It then passes the bean as JSON to a
     * component action.
     */
    override fun getUserBaseInfoResult(userInfoBean: UserInfoBean) {
        ImageLoaderUtils.loadImageCircle(
            mContext,
            ivMineIndexAvatar,
            userInfoBean.faceUrl,
            R.drawable.ic_avatar_default
        )
        ImageLoaderUtils.loadImage(
            mContext,
            ivMineIndexAvatarBg,
            userInfoBean.frameUrl
        )
        tvMineIndexUserName.text =
            userInfoBean.userName
        tvMineIndexOrganize.text =
            userInfoBean.organizeName
        GlobalData.getInstance().setUserInfo(userInfoBean)
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("mine_update_user_info_provide")
            .setParamWithNoKey(GsonUtils.toJson(userInfoBean))
            .build()
            .call()
    }

    override fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean) {
        // A null enableCreditLevel counts as false. The level shows only when the setting is on
        // and levelNumber is not -1: level 3 is shown through biz_mine_what_level, and -1 hides
        // the view.
        val creditLevelEnable =
            GlobalData.getInstance().cloudSetting.enableCreditLevel ?: false
        val userLevel = userStatisticsBean.levelNumber
        if (creditLevelEnable && -1 != userLevel) {
            tvMineIndexLevel.visibility = View.VISIBLE
            tvMineIndexLevel.text =
                getString(R.string.biz_mine_what_level, userLevel)
        } else {
            tvMineIndexLevel.visibility = View.GONE
        }

        // Each statistics result installs a new listener, so the dialog text always comes from the
        // latest bean. The lazy span is built on the first click and reused after that.
        llMineIndexStatisticsLayout.setOnClickListener(object : View.OnClickListener{
            private val messageSpan: SpannableStringBuilder by lazy {
                // Formats allTime as yyyy-MM-dd. A null value becomes 0L here, but onClick returns
                // before the span is read when allTime is null.
                val firstPublishTime = DateUtils.transferLongToDate(
                    "yyyy-MM-dd",
                    userStatisticsBean.allTime ?: 0L
                )

                // Seven pairs: each black heading is followed by a gray_6 body. Each
                // setForegroundColor colours the segment appended just before it.
                SpanUtils()
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_1))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_11, firstPublishTime))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_2))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_22))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_3))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_33))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_4))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_44))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_5))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_55))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_6))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_66))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_7))
                    .setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_77))
                    .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .create()
            }
            override fun onClick(v: View) {
                // With no allTime there is no date to show, so no dialog opens.
                if (userStatisticsBean.allTime == null)
                    return
                val dialog = MaterialDialog(mContext)
                dialog.title(R.string.biz_mine_score_tips_title)
                dialog.message(text = messageSpan)
                dialog.positiveButton(
                    text = StringFormatUtils.formatColorCharSequence(
                        R.string.okay,
                        R.color.red_remind
                    )
                )
                dialog.show()
            }

        })
        // Gives at least one whole digit and exactly one decimal: 7 becomes "7.0" and 12.34
        // becomes "12.3".
        val df = DecimalFormat("#0.0")

        // Each nullable statistic follows the same rule: a value shows its row with the formatted
        // number, and null hides the row. The ?: branch runs only on null because the run block
        // returns Unit.
        userStatisticsBean.studyScore?.run {
            llMineIndexCredits.visibility = View.VISIBLE
            tvMineIndexCredits.text = df.format(this)
        } ?: run {
            llMineIndexCredits.visibility = View.GONE
        }

        userStatisticsBean.finishPeriod?.run {
            llMineIndexFinishPeriod.visibility = View.VISIBLE
            tvMineIndexFinishPeriod.text = df.format(this)
        } ?: run {
            llMineIndexFinishPeriod.visibility = View.GONE
        }

        userStatisticsBean.learnTime?.run {
            llMineIndexLearnPeriod.visibility = View.VISIBLE
            tvMineIndexLearnPeriod.text = df.format(this)
        } ?: run {
            llMineIndexLearnPeriod.visibility = View.GONE
        }

        userStatisticsBean.creditCanUse?.run {
            llMineIndexAvailableIntegral.visibility = View.VISIBLE
            tvMineIndexAvailableIntegral.text = df.format(this)
            // The label is filled from GlobalData's credit name, so it matches the configured
            // wording.
            tvMineIndexUsableCredit.text =
                ResUtils.getString(
                    R.string.biz_mine_available_integral,
                    GlobalData.getInstance().credit
                )
        } ?: run {
            llMineIndexAvailableIntegral.visibility = View.GONE
        }

        userStatisticsBean.creditTotal?.run {
            llMineIndexTotalIntegral.visibility = View.VISIBLE
            tvMineIndexTotalIntegral.text = df.format(this)
            tvMineIndexTotalCredit.text =
                ResUtils.getString(R.string.biz_mine_total_integral, GlobalData.getInstance().credit)
        } ?: run {
            llMineIndexTotalIntegral.visibility = View.GONE
        }

        // The coin row needs both the TBC_COIN flag and a non-null coinAmount. The amount is shown
        // with toString, not with the decimal format.
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN)
            && userStatisticsBean.coinAmount != null
        ) {
            llMineIndexTbcCoin.visibility = View.VISIBLE
            tvMineIndexTbcCoin.text =
                userStatisticsBean.coinAmount.toString()
        } else {
            llMineIndexTbcCoin.visibility = View.GONE
        }

    }

    /**
     * Only a reply with haveSign false shows the popup and switches the button to signed through
     * getUserHaveSignResult(true). A true reply changes nothing.
     */
    override fun saveSignResult(signInInfoBean: SignInInfoBean) {
        if (!signInInfoBean.haveSign) {
            MineSignInPopup(mContext, signInInfoBean).showPopupWindow()
            getUserHaveSignResult(true)
        }
    }

    /**
     * Replaces only the communication count, then recomputes the shared badge from both counts.
     */
    override fun getUnreadCommunicationNoticeCountResult(count: Int) {
        unreadCommunicationNoticeCount = count
        updateMsgNoticeBadge()
    }

    /**
     * Replaces only the app count; the communication count is kept for the sum.
     */
    override fun getUnreadAppNoticeCountResult(count: Int) {
        unreadAppNoticeCount = count
        updateMsgNoticeBadge()
    }

    /**
     * Makes the button visible on the first reply. The isSelected value set here is what the click
     * handler and onSupportVisible read.
     */
    override fun getUserHaveSignResult(haveSign: Boolean) {
        btnMineIndexSignIn.visibility = View.VISIBLE
        if (haveSign) {
            btnMineIndexSignIn.text = getString(R.string.biz_mine_signed_in)
            btnMineIndexSignIn.isSelected = true
        } else {
            btnMineIndexSignIn.text = getString(R.string.biz_mine_sign_in)
            btnMineIndexSignIn.isSelected = false
        }
    }

    /**
     * Passes the link unchanged to the online service action.
     */
    override fun getOnlineServiceLinkResult(link: String) {
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("provide_action_mine_open_online_service")
            .setParamWithNoKey(link)
            .setContext(mContext)
            .build()
            .call()
    }

    /**
     * A null or empty list shows the plain title and leaves groupPopup unchanged. With a non-empty
     * list but no group matching the user's corpCode, the group name view becomes visible, but its
     * text is not set and no popup is created.
     */
    override fun getGroupSsoListResult(groupList: List<GroupBean>?) {
        val showNormalTitle = groupList.isNullOrEmpty()
        if (showNormalTitle) {
            tvMineIndexNormalTitle.visibility = View.VISIBLE
            tvMineIndexGroupName.visibility = View.GONE
        } else {
            tvMineIndexNormalTitle.visibility = View.GONE
            tvMineIndexGroupName.visibility = View.VISIBLE
            val currentGroup = groupList?.firstOrNull {
                it.corpCode == GlobalData.getInstance().userInfo?.corpCode
            } ?: return
            tvMineIndexGroupName.text = currentGroup.corpName

            groupPopup = MineGroupPopup(mContext, groupList as MutableList<GroupBean>)
        }
    }

    /**
     * Example: 2 app notices plus 0 communication notices gives 2, so -1 (a dot). 0 plus 0 sets
     * the badge number to 0.
     */
    private fun updateMsgNoticeBadge() {
        // -1 shows a dot without a number
        badgeMsgNotice.setBadgeNumber(
            if (unreadAppNoticeCount + unreadCommunicationNoticeCount > 0) {
                -1
            } else
                0
        )
    }

    /**
     * Refreshes each time the page becomes visible. Without userInfo, statistics are requested
     * with an empty userId. The sign state is asked for only while the button is not yet selected,
     * so after signing it is not checked again.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        initImmersionBar()
        mPresenter.getUserBaseInfo()
        mPresenter.getUnreadAppNoticeCount(this)
        val userId = GlobalData.getInstance().userInfo?.userId ?: ""
        mPresenter.getUserStatisticsInfo(userId)
        if (signInEnable) {
            if (!btnMineIndexSignIn.isSelected) {
                mPresenter.getUserHaveSign(this)
            }
        }
    }

    /**
     * Guarded by the same cached flag as the registration in startLoad.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (communicationEnable)
            LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(unreadCommunicationNoticeBroadcastReceiver)
    }

}
