package com.galmetra.biz.endless.mvp.contract

import android.app.Activity
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/** One video of the feed: its comments, counters and the course it is about. */
interface EndlessVideoItemContract {

    interface View : IBaseView {
        fun getCommentListResult(commentInfoBean: CommentInfoBean)
        /** commentId is the comment a reply answers, null for a comment; jsonStr the new item. */
        fun saveCommentResult(commentType: String, commentId: String?, jsonStr: String)
        fun deleteCommentResult(commentId: String)
        fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?, courseStandard: String?)
    }

    interface Presenter : IPresenter<View> {
        fun getCommentList(page: PageBean, videoId: String)
        fun saveComment(type: String, commentId: String, toUserId: String, videoId: String, replyId: String)
        fun checkCourseHasAuth(resourceId: String, activity: Activity)
        fun cancelCollectionOrAgree(type: Int, videoId: String)
        fun countAgreeCollectionShare(type: Int, videoId: String)
    }
}
