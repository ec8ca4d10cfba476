/*
 * Presenter for a workmate-circle feed screen. Each method starts one request, through a
 * CommunityModel Rx stream or a CC component call, and hands the outcome to the attached view. Rx
 * disposables go to addSubscription so the base presenter can track them; CC calls are not
 * registered that way. Every view call goes through mRootView?, so results that arrive after the
 * view is gone are dropped. Errors become toasts via ExceptionHandle.handleMessage.
 */
package com.galmetra.biz.community.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.CommunityModel
import com.galmetra.biz.community.mvp.model.bean.CommentConfig
import com.galmetra.biz.community.mvp.model.bean.RewardInfoBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle
import java.util.Date

/**
 * Detail: 朋友圈
 */
class CommunityPresenter : BasePresenter<CommunityContract.View>(), CommunityContract.Presenter {

    /**
     * One model instance serves every Rx request this presenter makes.
     */
    private val model = CommunityModel()


    override fun getCommunityList(bean: PageBean) {
        // No loading indicator is shown here, unlike the delete and reward requests.
        val disposable = model.getCommunityList(bean).subscribe({
            mRootView?.getCommunityListResult(it)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        })
        addSubscription(disposable)
    }

    /**
     * messageId is not sent to the component; it is handed back with the coin count so the view
     * knows which message the count belongs to.
     */
    override fun getUserTbcCoinCount(messageId: String) {
        mRootView?.showLoading()
        // Loading is dismissed in both branches, and the callback runs on the main thread, so the
        // view calls inside it need no thread switch.
        CC.obtainBuilder("biz_mine").setActionName("mine_user_tbc_coin_count").build()
            .callAsyncCallbackOnMainThread(object : IComponentCallback {
                override fun onResult(cc: CC?, result: CCResult) {
                    mRootView?.dismissLoading()
                    if (result.isSuccess) {
                        // 0 is the fallback returned when the result carries no unkeyed data item.
                        mRootView?.getUserTbcCoinCountResult(result.getDataItemWithNoKey(0), messageId)
                    } else {
                        mRootView?.showToast(result.errorMessage)
                    }
                }
            })
    }


    override fun deleteCommunity(messageId: String) {
        // doOnSubscribe shows loading when the request starts, and doFinally hides it on success,
        // error or disposal.
        val disposable = model.fakeDeleteMessage(messageId)
            .doOnSubscribe {
                mRootView?.showLoading()
            }.doFinally {
                mRootView?.dismissLoading()
            }.subscribe({
                // A false result is a failed delete without an exception, so it takes the
                // showMessage path rather than the error callback.
                if (it) {
                    mRootView?.deleteCommunityResult(messageId)
                } else {
                    mRootView?.showMessage("删除失败")
                }
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            })
        addSubscription(disposable)
    }

    override fun addOrCancelLike(item: WorkmateCircleItem) {
        // The action flips the current state: myAgree false sends "AGREE", true sends
        // "CANCEL_AGREE". The item is not changed here; the view gets the operator back to update
        // it.
        var operator = if (!item.myAgree) {
            "AGREE"
        } else {
            "CANCEL_AGREE"
        }
        val disposable = model.agreeOrCancelMsg(item.messageId, operator).subscribe({
            mRootView?.addOrCancelLikeResult(item.messageId, operator)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        })
        addSubscription(disposable)
    }


    override fun addMessageComment(commentConfig: CommentConfig, commentContent: String) {
        // ColleagueComment is built from a WorkmateCircleItem instance; only messageId, content
        // and originalCommentId are sent.
        val comment = WorkmateCircleItem().ColleagueComment()
        comment.messageId = commentConfig.messageId
        comment.content = commentContent
        // commentConfig.commentId fills originalCommentId, the comment being replied to.
        comment.originalCommentId = commentConfig.commentId

        var disposable = model.addMessageComment(comment).subscribe({
            // The remaining fields are set only after the server returns the new id, so the view
            // can show the comment without reloading. createTime is the device clock in
            // milliseconds.
            mRootView?.run {
                comment.commentIsMy = "true"
                comment.commentId = it
                comment.createTime = Date().time
                comment.faceUrl = GlobalData.getInstance().getUserInfo()?.faceUrl
                comment.nickName = GlobalData.getInstance().getUserInfo()?.nickName
                comment.orgNickName = commentConfig.nickName
                addMessageCommentResult(comment)
            }
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        })
        addSubscription(disposable)
    }

    /**
     * The response value is not inspected; completion alone triggers deleteCommentResult with the
     * whole config.
     */
    override fun deleteComment(commentConfig: CommentConfig) {
        val disposable = model.deleteComment(commentConfig.commentId)
            .doOnSubscribe {
                mRootView?.showLoading()
            }.doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.deleteCommentResult(commentConfig)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            })
        addSubscription(disposable)
    }

    override fun imReward(rewardInfoBean: RewardInfoBean) {
        val disposable =
            model.imReward(rewardInfoBean).doOnSubscribe {
                mRootView?.showLoading()
            }.doFinally {
                mRootView?.dismissLoading()
            }
                .subscribe({
                    // The amount comes from the request bean, while persons and messageId come
                    // from the response.
                    mRootView?.imRewardResult(
                        it.persons,
                        rewardInfoBean.rewardAmount,
                        it.messageId
                    )
                }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                })
        addSubscription(disposable)
    }

    override fun uploadBgImage(localPath: String) {
        // The upload runs in another component and shows no loading. An empty string is the
        // fallback when no URL item is returned.
        CC.obtainBuilder("biz_community_provide").setActionName("community_upload_custom_bg_provide")
            .setParamWithNoKey(localPath).build()
            .callAsyncCallbackOnMainThread { _, result ->
                if (result.isSuccess) {
                    mRootView?.uploadBgImageResult(result.getDataItemWithNoKey(""))
                } else {
                    mRootView?.showToast(result.errorMessage)
                }
            }
    }

    override fun getUserDetail(id: String) {
        val disposable = model.getMessageUserDetail(id).subscribe({
            mRootView?.getUserDetailResult(it)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        })
        addSubscription(disposable)
    }

    override fun getUnreadMsg() {
        // unreadCountFace is a model property, not a method, so each call subscribes to the stream
        // it holds.
        val disposable = model.unreadCountFace.subscribe({
            mRootView?.getUnreadMsg(it)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        })

        addSubscription(disposable)
    }
}
