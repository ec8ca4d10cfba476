/*
 * Pairs the colleague circle screen with its presenter. The screen calls a Presenter method for
 * each user action, and results arrive through the View method named after that call, mostly
 * carrying a messageId so the screen can find the post to update. CommunityActivity attaches
 * itself in initData before any call and detaches in onDestroy.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.CommentConfig
import com.galmetra.biz.community.mvp.model.bean.MessageUserDetailBean
import com.galmetra.biz.community.mvp.model.bean.RewardInfoBean
import com.galmetra.biz.community.mvp.model.bean.UnreadCountFaceBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/** The colleague circle. */
interface CommunityContract {

    interface View : IBaseView {
        fun getCommunityListResult(list: List<WorkmateCircleItem>)
        /**
         * count is the user's coin balance; the screen offers only reward amounts up to it.
         */
        fun getUserTbcCoinCountResult(count: Int, messageId: String)
        fun deleteCommunityResult(messageId: String)
        fun addOrCancelLikeResult(messageId: String, operator: String)
        fun addMessageCommentResult(comment: WorkmateCircleItem.ColleagueComment)
        fun deleteCommentResult(commentConfig: CommentConfig)
        fun imRewardResult(persons: Int, rewardAmount: Int, messageId: String)
        fun uploadBgImageResult(url: String)
        fun getUserDetailResult(detail: MessageUserDetailBean)
        fun getUnreadMsg(unread: UnreadCountFaceBean)
    }

    interface Presenter : IPresenter<View> {
        fun getCommunityList(bean: PageBean)
        fun getUserTbcCoinCount(messageId: String)
        fun deleteCommunity(messageId: String)
        fun addOrCancelLike(item: WorkmateCircleItem)
        fun addMessageComment(commentConfig: CommentConfig, commentContent: String)
        fun deleteComment(commentConfig: CommentConfig)
        fun imReward(rewardInfoBean: RewardInfoBean)
        fun uploadBgImage(localPath: String)
        fun getUserDetail(id: String)
        fun getUnreadMsg()
    }
}
