/*
 * Connects one feed video's view to EndlessModel. Each call subscribes to a model request,
 * registers it with addSubscription and reports to mRootView, which may be null once the view is
 * gone. Errors become a toast through ExceptionHandle, with one exception: the course check hands
 * the message to the view as authCause, with null flags. Like, collect and share calls send
 * nothing back on success; the view hears from them only when they fail.
 */
package com.galmetra.biz.endless.mvp.presenter

import android.app.Activity
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.EndlessModel
import com.galmetra.biz.endless.ui.popup.EndlessCommentPopup
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.utils.LoadingUtils

class EndlessVideoItemPresenter : BasePresenter<EndlessVideoItemContract.View>(), EndlessVideoItemContract.Presenter {

    private val model = EndlessModel()

    override fun getCommentList(page: PageBean, videoId: String) {
        addSubscription(model.getCommentList(page, videoId).subscribe({
            mRootView?.getCommentListResult(it)
        }, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }

    /** The text is the one the comment popup is sending (EndlessCommentPopup.sendingContent). */
    override fun saveComment(type: String, commentId: String, toUserId: String, videoId: String, replyId: String) {
        // The text is read from the popup's static field while the request is built, so
        // sendingContent must be set before this call, and a later send replaces it.
        addSubscription(model.saveComment(type, commentId, toUserId, videoId, replyId, EndlessCommentPopup.sendingContent)
            .subscribe({
                // A COMMENT reaches the view with a null commentId, a REPLY with the commentId it
                // answered; the new item is passed on as the JSON object's text.
                mRootView?.saveCommentResult(type, if (type == "COMMENT") null else commentId, it.toString())
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }))
    }

    override fun checkCourseHasAuth(resourceId: String, activity: Activity) {
        // The loading dialog opens on subscribe and closes in doFinally, which runs after success,
        // error or disposal. On error the view gets null for hasAuth, protocol and courseStandard.
        addSubscription(model.checkCourseHasAuth(resourceId)
            .doOnSubscribe { LoadingUtils.showLoading(activity) }
            .doFinally { LoadingUtils.dismissLoading() }
            .subscribe({
                mRootView?.checkCourseHasAuthResult(it.hasAuth, it.protocol, it.authCause, it.courseStandard)
            }, {
                mRootView?.checkCourseHasAuthResult(null, null, ExceptionHandle.handleMessage(it), null)
            }))
    }

    override fun cancelCollectionOrAgree(type: Int, videoId: String) {
        addSubscription(model.cancelCollectionOrAgree(type, videoId).subscribe({}, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }

    override fun countAgreeCollectionShare(type: Int, videoId: String) {
        addSubscription(model.countAgreeCollectionShare(type, videoId).subscribe({}, {
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }
}
