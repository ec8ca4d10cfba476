/*
 * Binds one video of an endless feed into its item view, handles the buttons for comments, likes,
 * collecting, sharing, the about page, recording and orientation, and serves as the View for an
 * MVP presenter. createItem must run first, because videoInfo is lateinit and every handler and
 * presenter callback reads it. Comment loading goes in a loop: a click or a popup refresh or
 * load-more sets commentPageBean.pageNo and calls the presenter. getCommentListResult then opens
 * or updates the popup and replaces or appends the list based on that pageNo. Like, collect, share
 * and popup dismissal change videoInfo in place and set isChangedData, and destroyPlay posts the
 * final counts on EventBus only when that flag is set.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoItemPresenter
import com.galmetra.biz.endless.ui.popup.EndlessCommentPopup
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.setCompoundDrawableTop
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.EventEndlessData
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow

/**
 * The presenter is created lazily and attaches this holder when first touched, so its callbacks
 * such as getCommentListResult and checkCourseHasAuthResult come back to this instance.
 */
class EndlessVideoItemViewHolder(view: View) : BaseViewHolder(view), EndlessVideoItemContract.View {
    companion object {
        private const val TYPE_AGREE = 1 // 点赞
        private const val TYPE_COLLECTION = 2 // 收藏
        private const val TYPE_SHARE = 3 // 分享
        private const val DELAY_MILLIS_200 = 200L // 延迟时间
    }

    /**
     * Read lazily from the item view. Later code casts it to Activity and to BaseActivity, so the
     * host must be a BaseActivity or those casts throw.
     */
    private val mContext by lazy {
        view.context
    }

    /**
     * One paging state is shared by the comment buttons, popup refresh and popup load-more.
     * getCommentListResult reads pageNo to decide between replace and append, so pageNo must be
     * set before each request.
     */
    private val commentPageBean by lazy { PageBean() }
    private val mPresenter by lazy {
        EndlessVideoItemPresenter().apply {
            attachView(this@EndlessVideoItemViewHolder)
        }
    }
    /**
     * The popup is built once per holder on first use. contentId is taken from the videoInfo
     * current at that moment, which is why the comment click sets contentId again for rebound
     * videos.
     */
    private val commentPopup by lazy {
        EndlessCommentPopup(mContext).apply {
            contentId = videoInfo.videoId // 设置视频id
            // 设置评论监听者
            setOnCommentEventListener(object : EndlessCommentPopup.OnCommentEventListener {
                override fun onCommentItemClick(
                    type: String,
                    position: Int,
                    commentListBean: CommentInfoBean.CommentListBean,
                    replyListBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean?,
                    toUserId: String
                ) {
                    // A null replyListBean means the reply targets the top-level comment, so an
                    // empty string is passed as the reply id.
                    if (!FastClickUtil.isFastClick()) {
                        mPresenter.saveComment(
                            type, commentListBean.id, toUserId, commentListBean.videoId, replyListBean?.id ?: ""
                        )
                    }
                }

                override fun onAddCommentClick(isAdd: Boolean) {
                    // Hides the bottom bar through EndlessUtils after 200 ms when isAdd is true
                    // and at once otherwise. This needs mContext to be an Activity.
                    itemView.postDelayed({
                        EndlessUtils.hideBottomSolid(mContext as Activity)
                    }, if (isAdd) DELAY_MILLIS_200 else 0)
                }
            })

            setRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    commentPageBean.pageNo = 1
                    mPresenter.getCommentList(commentPageBean, videoInfo.videoId)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more example: pageNo 1 becomes 2, the request runs, and because pageNo
                    // is no longer 1 the result is appended rather than replacing the list.
                    commentPageBean.pageNo++
                    mPresenter.getCommentList(commentPageBean, videoInfo.videoId)
                }
            })

            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // Copies the popup's total back into videoInfo and redraws the count. Every
                    // dismissal marks the data as changed, so destroyPlay will post an event even
                    // if the count is unchanged.
                    videoInfo.commentCount = commentTotal
                    itemView.findViewById<TextView>(R.id.tvEndlessVideoComment).apply {
                        text = StringFormatUtils.formatThousand(videoInfo.commentCount)
                    }
                    isChangedData = true
                }
            })
        }
    }
    /**
     * Reset by createItem and set by like, collect, share and popup dismissal. destroyPlay reads
     * it to decide whether to post.
     */
    var isChangedData = false // 数据是否改变
    /**
     * Assigned in createItem. Reading it before the first createItem throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoInfo: VideoInfoBean

    fun createItem(videoInfo: VideoInfoBean) {
        this.videoInfo = videoInfo
        // The check runs after assignment, so a bean with a null or empty videoId is still stored
        // before the exception stops the binding.
        if (StringUtils.isEmpty(videoInfo.videoId)) {
            throw RuntimeException("VideoInfoBean must not null!")
        }
        // Cleared before binding so a holder rebound to a new video does not carry the previous
        // video's change flag into destroyPlay.
        isChangedData = false
        initView()
        initListener()
    }

    private fun initView() {
        itemView.run {
            // Only the value 1 shows the recommend tag. Any other value hides it with GONE.
            findViewById<TextView>(R.id.tvEndlessVideoTagRecommend).visibility =
                if (videoInfo.recommendVideo == 1) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.ivEndlessVideoTitle).text = videoInfo.videoName
            findViewById<TextView>(R.id.tvEndlessVideoDesc).text = videoInfo.description

            // 加载头像
            ImageLoaderUtils.loadImageCircle(
                mContext,
                findViewById(R.id.ivEndlessVideoAbout),
                videoInfo.faceUrl,
                if (videoInfo.resourceType == "MICRO_VIDEO") R.drawable.ic_avatar_default else R.mipmap.biz_endless_ic_course_details
            )

            findViewById<TextView>(R.id.tvEndlessVideoComment).text =
                StringFormatUtils.formatThousand(videoInfo.commentCount)
            findViewById<TextView>(R.id.tvEndlessVideoCollection).text =
                StringFormatUtils.formatThousand(videoInfo.collectCount)
            findViewById<TextView>(R.id.tvEndlessVideoPraise).text =
                StringFormatUtils.formatThousand(videoInfo.likeCount)
            findViewById<TextView>(R.id.tvEndlessVideoShare).text =
                StringFormatUtils.formatThousand(videoInfo.shareCount)

            // Chooses one of four icons from collected state and orientation. For example,
            // collected in landscape gives biz_endless_ic_collection_clicked_land. The praise icon
            // below follows the same rule with isAgree.
            findViewById<TextView>(R.id.tvEndlessVideoCollection).setCompoundDrawableTop(
                ResUtils.getDrawable(
                    if (videoInfo.isCollection) if (ScreenUtils.isPortrait()) R.mipmap.biz_endless_ic_collection_clicked else R.mipmap.biz_endless_ic_collection_clicked_land else if (ScreenUtils.isPortrait()) R.mipmap.biz_endless_ic_collection else R.mipmap.biz_endless_ic_collection_land
                )
            )
            findViewById<TextView>(R.id.tvEndlessVideoPraise).setCompoundDrawableTop(
                ResUtils.getDrawable(if (videoInfo.isAgree) if (ScreenUtils.isPortrait()) R.mipmap.biz_endless_ic_praise_clicked else R.mipmap.biz_endless_ic_praise_clicked_land else if (ScreenUtils.isPortrait()) R.mipmap.biz_endless_ic_praise else R.mipmap.biz_endless_ic_praise_land)
            )
        }
    }

    /**
     * Runs on every createItem. setOnClickListener replaces the earlier listener, so handlers
     * always close over this holder, which reads the current videoInfo.
     */
    private fun initListener() {
        // Both comment buttons share this listener. It requests page 1 again, so the result
        // replaces the list, and the popup opens only when the result arrives.
        val commentClickListener = View.OnClickListener {
            if (!FastClickUtil.isFastClick()) {
                commentPageBean.pageNo = 1
                // The popup may already exist from an earlier bind, so its contentId is updated to
                // the video now shown before the request goes out.
                commentPopup.contentId = videoInfo.videoId
                mPresenter.getCommentList(commentPageBean, videoInfo.videoId)
            }
        }

        itemView.run {
            // 评论
            findViewById<TextView>(R.id.tvEndlessVideoCommentBottom).setOnClickListener(commentClickListener)
            findViewById<TextView>(R.id.tvEndlessVideoComment).setOnClickListener(commentClickListener)

            // 点赞
            findViewById<TextView>(R.id.tvEndlessVideoPraise).setOnClickListener {
                if (!FastClickUtil.isFastClick()) {
                    changePraiseState()
                }
            }

            // 收藏
            findViewById<TextView>(R.id.tvEndlessVideoCollection).setOnClickListener {
                if (!FastClickUtil.isFastClick()) {
                    changeCollectionState()
                }
            }

            // 分享
            findViewById<TextView>(R.id.tvEndlessVideoShare).setOnClickListener {
                if (!FastClickUtil.isFastClick()) {
                    showSharePop()
                }
            }

            // 查看关于页
            findViewById<ImageView>(R.id.ivEndlessVideoAbout).setOnClickListener {
                performClickAbout()
            }

            findViewById<ImageView>(R.id.ivEndlessVideoRecord).setOnClickListener {
                // The when block below uses the index in this list: position 0 is the record
                // option and position 1 is local upload.
                val listData = listOf("录制", "本地上传")
                MaterialDialogUtils(mContext).listItemsShow(
                    listData, object : MaterialListAdapter.MaterialListListener {
                        override fun clickItemListener(pos: Int) {
                            when (pos) {
                                // Launches the record action through the CC component bus, passing
                                // the member id and a personal-only flag of "1".
                                0 -> {
                                    // 录制
                                    CC.obtainBuilder("biz_endless_provide").setActionName("endless_intent_record_provide")
                                        .setContext(mContext).setParams(
                                            mutableMapOf(
                                                "endless_record_resourceId" to videoInfo.memberId,
                                                "endless_record_isOnlyPersonal" to "1"
                                            )
                                        ).build().call()
                                }
                                // Opens the local video picker on AppManager's current activity.
                                // Only after a file is chosen does it call the upload action with
                                // that file path.
                                1 -> {
                                    // 本地上传
                                    LocalVideoSelectUtils.getInstance(AppManager.currentActivity as AppCompatActivity)
                                        .setOnVideoSelectListener(object :
                                            LocalVideoSelectUtils.OnVideoSelectListener {
                                            override fun onVideoData(localVideoInfo: LocalVideoInfo) {
                                                CC.obtainBuilder("biz_endless_provide")
                                                    .setActionName("endless_intent_localUpload_provide")
                                                    .setContext(mContext).setParams(
                                                        mutableMapOf(
                                                            "endless_localUpload_isOnlyPersonal" to "1",
                                                            "endless_localUpload_resourceId" to videoInfo.memberId,
                                                            "endless_localUpload_localUrl" to localVideoInfo.filePath
                                                        )
                                                    ).build().call()
                                            }
                                        }).startLocalSelect()
                                }
                            }
                        }
                    }
                )
            }

            // Only PORTRAIT switches to LANDSCAPE, and any other requested value switches to
            // PORTRAIT. For example, from SCREEN_ORIENTATION_UNSPECIFIED the first tap asks for
            // portrait, not landscape.
            findViewById<ImageView>(R.id.ivEndlessOrientationChange).setOnClickListener {
                (mContext as BaseActivity).requestedOrientation =
                    if ((mContext as BaseActivity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
            }
        }
    }

    fun getContainerView(): ViewGroup = itemView.findViewById<ConstraintLayout>(R.id.flEndlessVideoInfoLayout)

    // 点击关于页
    fun performClickAbout() {
        // Routes on resourceType, and an unmatched type does nothing. COURSE does not navigate
        // here; it starts an authorization check whose answer arrives in checkCourseHasAuthResult.
        when (videoInfo.resourceType) {
            "COURSE" -> {
                // 课程
                mPresenter.checkCourseHasAuth(videoInfo.resourceId, mContext as Activity)
            }

            "MICRO_VIDEO" -> {
                // 微视频
                if (!ActivityUtils.isActivityExistsInStack(EndlessUserActivity::class.java)) {
                    // The user page opens only when no EndlessUserActivity is already in the back
                    // stack and userId is not empty. Otherwise the tap is ignored.
                    if (!StringUtils.isEmpty(videoInfo.userId)) {
                        mContext.startActivity(
                            Intent(
                                mContext, EndlessUserActivity::class.java
                            ).apply {
                                putExtra("userId", videoInfo.userId)
                                putExtra("userName", videoInfo.userName)
                                putExtra("userAvatar", videoInfo.faceUrl)
                            })
                    }
                }
            }

            "KNOWLEDGE" -> {
                // 问答
                CC.obtainBuilder("biz_endless_provide")
                    .setActionName("endless_intent_knowledge_provide")
                    .setContext(mContext)
                    .setParams(
                        mutableMapOf(
                            "endless_knowledge_resourceId" to videoInfo.resourceId,
                            "endless_knowledge_resourceName" to videoInfo.resourceName,
                            "endless_knowledge_subType" to videoInfo.subType
                        )
                    )
                    .build()
                    .call()
            }

            "LINK" -> {
                // 链接
                CC.obtainBuilder("biz_endless_provide")
                    .setActionName("endless_intent_link_provide")
                    .setContext(mContext)
                    .setParams(
                        mutableMapOf(
                            "endless_link_linkUrl" to videoInfo.linkUrl,
                            "endless_link_resourceName" to videoInfo.resourceName,
                        )
                    )
                    .build()
                    .call()
            }

            "ENROLL" -> {
                // 报名
                mContext.intent2TbcWeb("报名中心", WebUrlUtils.getEnrollURL(videoInfo.resourceId))
            }
        }
    }

    /**
     * The first response opens the popup. Responses that arrive while it is showing come from
     * refresh or load-more, so they stop the refresh indicators. After loading, the popup's
     * commentTotal is copied into videoInfo and the item's counter is redrawn.
     */
    override fun getCommentListResult(commentInfoBean: CommentInfoBean) {
        if (commentPopup.isShowing) {
            commentPopup.finishRefreshAndLoadMore()
        } else {
            commentPopup.showPopupWindow()
        }
        commentPopup.commentCount = commentInfoBean.commentTotal
        if (commentPageBean.pageNo == 1) {
            commentPopup.commentList = commentInfoBean.commentList
        } else {
            commentPopup.addCommentList(commentInfoBean.commentList)
        }

        videoInfo.commentCount = commentPopup.commentTotal
        itemView.findViewById<TextView>(R.id.tvEndlessVideoComment).apply {
            text = StringFormatUtils.formatThousand(videoInfo.commentCount)
        }
    }

    override fun saveCommentResult(commentType: String, commentId: String?, jsonStr: String) {
        // Results that arrive after the popup closed are dropped, because there is no visible list
        // to insert into.
        if (!commentPopup.isShowing) return

        // Type "COMMENT" adds a top-level item. Any other type is parsed as a reply and placed
        // under commentId, and a null commentId discards it.
        if (commentType == "COMMENT") {
            commentPopup.addCommentItem(GsonUtils.fromJson(jsonStr, CommentInfoBean.CommentListBean::class.java))
        } else {
            commentId?.let {
                commentPopup.addCommentReplyItem(
                    commentId,
                    GsonUtils.fromJson(jsonStr, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean::class.java)
                )
            }
        }
    }

    /**
     * Deletion only updates the popup list when it is showing. The item's comment counter is not
     * changed here.
     */
    override fun deleteCommentResult(commentId: String) {
        if (commentPopup.isShowing) {
            commentPopup.deleteCommentItem(commentId)
        }
    }

    /**
     * Three outcomes: null shows authCause as a toast, true opens the course through the CC
     * component bus with protocol and standard, and false shows the no-permission toast.
     */
    override fun checkCourseHasAuthResult(
        hasAuth: Boolean?,
        protocol: String?,
        authCause: String?,
        courseStandard: String?,
    ) {
        if (hasAuth == null) {
            ToastUtils.showShort(authCause)
        } else if (hasAuth) {
            // 课程
            CC.obtainBuilder("biz_endless_provide")
                .setActionName("endless_intent_course_provide")
                .setContext(mContext)
                .setParams(
                    mutableMapOf(
                        "endless_course_resourceId" to videoInfo.resourceId,
                        "endless_course_protocol" to protocol,
                        "checkCourseHasAuth_courseStandard" to courseStandard
                    )
                )
                .build()
                .call()
        } else {
            ToastUtils.showShort(R.string.biz_endless_course_have_no_permission)
        }
    }


    /**
     * With onlyAgree true, the call can only like, never unlike: it returns at once if the video
     * is already liked. The request is sent and the local state, count and icon change right away
     * without waiting for a result. For example, likeCount 9 becomes 10 on a like and 9 again on a
     * cancel.
     */
    fun changePraiseState(onlyAgree: Boolean = false) {
        if (onlyAgree && videoInfo.isAgree) return
        if (videoInfo.isAgree) {
            mPresenter.cancelCollectionOrAgree(TYPE_AGREE, videoInfo.videoId)
            videoInfo.isAgree = false
            videoInfo.likeCount -= 1
            itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).setCompoundDrawableTop(
                ResUtils.getDrawable(if (ScreenUtils.isPortrait()) R.mipmap.biz_endless_ic_praise else R.mipmap.biz_endless_ic_praise_land)
            )
        } else {
            mPresenter.countAgreeCollectionShare(TYPE_AGREE, videoInfo.videoId)
            videoInfo.isAgree = true
            videoInfo.likeCount += 1
            itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).setCompoundDrawableTop(
                ResUtils.getDrawable(
                    if (ScreenUtils.isPortrait()) R.mipmap.biz_endless_ic_praise_clicked else R.mipmap.biz_endless_ic_praise_clicked_land
                )
            )
        }
        itemView.findViewById<TextView>(R.id.tvEndlessVideoPraise).text =
            StringFormatUtils.formatThousand(videoInfo.likeCount)
        isChangedData = true
    }

    /**
     * Same pattern as changePraiseState for collecting, with no one-way option. For example,
     * collectCount 0 becomes 1 with the clicked icon, and the next tap returns it to 0.
     */
    private fun changeCollectionState() {
        if (videoInfo.isCollection) {
            mPresenter.cancelCollectionOrAgree(TYPE_COLLECTION, videoInfo.videoId)
            videoInfo.isCollection = false
            videoInfo.collectCount -= 1
            itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).setCompoundDrawableTop(
                ResUtils.getDrawable(
                    if (ScreenUtils.isPortrait()) {
                        R.mipmap.biz_endless_ic_collection
                    } else {
                        R.mipmap.biz_endless_ic_collection_land
                    }
                )
            )
        } else {
            mPresenter.countAgreeCollectionShare(TYPE_COLLECTION, videoInfo.videoId)
            videoInfo.isCollection = true
            videoInfo.collectCount += 1
            itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).setCompoundDrawableTop(
                ResUtils.getDrawable(
                    if (ScreenUtils.isPortrait()) {
                        R.mipmap.biz_endless_ic_collection_clicked
                    } else {
                        R.mipmap.biz_endless_ic_collection_clicked_land
                    }
                )
            )
        }
        itemView.findViewById<TextView>(R.id.tvEndlessVideoCollection).text =
            StringFormatUtils.formatThousand(videoInfo.collectCount)
        isChangedData = true
    }

    private fun showSharePop() {
        // The share component is told "SVM_VIDEO_COURSE" only for COURSE resources. Every other
        // resource type is sent as "MICRO_VIDEO".
        val videoType = if (videoInfo.resourceType == "COURSE") {
            "SVM_VIDEO_COURSE"
        } else {
            "MICRO_VIDEO"
        }
        CC.obtainBuilder("biz_endless_provide").setActionName("endless_share_provide").setContext(mContext).setParams(
            mutableMapOf(
                "endless_share_videoId" to videoInfo.videoId,
                "endless_share_videoName" to videoInfo.videoName,
                "endless_share_videoUrl" to videoInfo.videoUrl,
                "endless_share_videoType" to videoType,
                "endless_share_description" to videoInfo.description,
                "endless_share_isCollection" to videoInfo.isCollection,
                "endless_share_isAgree" to videoInfo.isAgree
            )
        ).build().callAsyncCallbackOnMainThread { cc, result ->
            if (!result.isSuccess) return@callAsyncCallbackOnMainThread

            // The share screen returns its own like and collection states. Each one is toggled
            // here only where it differs from videoInfo, so one toggle sends one presenter request
            // and updates the counters.
            val agreeState = result.getDataItem<Boolean>("AGREE")
            val collectionState = result.getDataItem<Boolean>("COLLECTION")

            if (videoInfo.isAgree != agreeState) {
                changePraiseState()
            }

            if (videoInfo.isCollection != collectionState) {
                changeCollectionState()
            }
        }
    }

    /**
     * Called from outside this holder. It sends the share count to the server, increments
     * shareCount by one and marks the data as changed.
     */
    fun countShare() {
        mPresenter.countAgreeCollectionShare(TYPE_SHARE, videoInfo.videoId)
        videoInfo.shareCount += 1
        itemView.findViewById<TextView>(R.id.tvEndlessVideoShare).text =
            StringFormatUtils.formatThousand(videoInfo.shareCount)
        isChangedData = true
    }

    /**
     * Touching commentPopup creates the popup if it does not exist yet, even when it has never
     * been shown.
     */
    fun updateCommentItem(bean: CommentInfoBean.CommentListBean) {
        commentPopup.updateCommentItem(bean)
    }

    /**
     * The event carries the final comment, collect, like and share counts and both flags. Nothing
     * is posted when no change was made since the last createItem.
     */
    fun destroyPlay() {
        if (isChangedData) {
            EventBus.getDefault().post(
                EventEndlessData(
                    videoInfo.videoId,
                    videoInfo.commentCount,
                    videoInfo.collectCount,
                    videoInfo.likeCount,
                    videoInfo.shareCount,
                    videoInfo.isCollection,
                    videoInfo.isAgree
                )
            )
        }
    }

    /**
     * Loading and toast requests from the presenter go to the shared LoadingUtils and ToastUtils
     * helpers using this holder's context.
     */
    override fun showLoading() = LoadingUtils.showLoading(mContext)
    override fun dismissLoading() = LoadingUtils.dismissLoading()
    override fun showToast(msg: String) = ToastUtils.showShort(msg)
    override fun showMessage(msg: String) {
    }
}
