/*
 * Publishes community posts by chaining component uploads into one final send. Each publish method
 * shows loading, asks the "biz_community_provide" component over CC to upload local media, then
 * builds a SendColleagueBean from the returned id or ids and passes it to sendColleague. Loading
 * is dismissed either in a failed CC callback or in the doFinally of the last Rx stream, so the
 * view closes it on every outcome. Every Rx subscription goes through addSubscription.
 */
package com.galmetra.biz.community.mvp.presenter

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.galmetra.biz.community.mvp.contract.CommunitySendContract
import com.galmetra.biz.community.mvp.model.CommunitySendModel
import com.galmetra.biz.community.mvp.model.bean.AudioMicroRes
import com.galmetra.biz.community.mvp.model.bean.FileUploadResult
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class CommunitySendPresenter : BasePresenter<CommunitySendContract.View>(), CommunitySendContract.Presenter {

    private val communitySendModel: CommunitySendModel = CommunitySendModel()

    /**
     * Does not show loading itself. It relies on the publish method that called it, and its
     * doFinally dismisses loading after success, error or disposal.
     */
    override fun sendColleague(bean: SendColleagueBean) {
        communitySendModel.sendColleague(bean)
                .doFinally { mRootView?.dismissLoading() }
                .subscribe(
                        {
                            // Only bizResult reaches the view; the rest of the response is
                            // dropped.
                            mRootView?.sendColleagueResult(it.bizResult)
                        },
                        {
                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                        }
                ).run { addSubscription(this) }
    }

    /**
     * Unlike sendColleague, this stream shows loading itself when subscribed, so it can be called
     * without a prior showLoading.
     */
    override fun sendUpdateColleagueAndStatus(bean: OpenColleagueMessage) {
        communitySendModel.sendUpdateColleagueAndStatus(bean)
                .doOnSubscribe { mRootView?.showLoading() }
                .doFinally { mRootView?.dismissLoading() }
                .subscribe(
                        {
                            mRootView?.sendUpdateColleagueAndStatusResult(it.bizResult)
                        },
                        {
                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                        }
                ).run {
                    addSubscription(this)
                }
    }

    /**
     * Uploads the cover and video through the component, saves the returned ShortVideoBean through
     * the model, then posts with the saved record's bizResult as mediaFileResId and resType
     * "MICRO_VIDEO".
     */
    override fun publishVideoTypeColleague(contentStr: String, coverPath: String, videoPath: String) {
        mRootView?.showLoading()

        CC.obtainBuilder("biz_community_provide")
                .setActionName("community_upload_short_video_provide")
                .addParam("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", coverPath)
                .addParam("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", videoPath)
                .build()
                .callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess) {
                        // The component's unkeyed data item is read as JSON for a ShortVideoBean.
                        // The save's doFinally dismisses loading after its own result, so a failed
                        // save leaves only the toast.
                        communitySendModel.saveMicroVideo(GsonUtils.fromJson(result.getDataItemWithNoKey(""), ShortVideoBean::class.java))
                                .doFinally { mRootView?.dismissLoading() }
                                .subscribe(
                                        {
                                            sendColleague(
                                                    SendColleagueBean(
                                                            contentStr = contentStr,
                                                            mediaFileResId = it.bizResult,
                                                            resType = "MICRO_VIDEO"
                                                    )
                                            )
                                        },
                                        {
                                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                                        }
                                ).run {
                                    addSubscription(this)
                                }
                    } else {
                        // No Rx stream ran on this path, so loading must be dismissed by hand
                        // before the component's error message is shown.
                        mRootView?.dismissLoading()
                        mRootView?.showToast(result.errorMessage)
                    }
                }
    }

    /**
     * Without pictures the post is sent at once. Otherwise the pictures are uploaded first and
     * their stored ids go into contentFileId.
     */
    override fun publishTextTypeColleague(contentStr: String, picList: List<String>) {
        mRootView?.showLoading()
        // Skip empty picture paths
        val picListNonNull = picList.filter { it.isNotEmpty() }

        // An empty filtered list skips the upload, so a list holding only empty paths posts text
        // alone.
        if (picListNonNull.isEmpty()) {
            sendColleague(
                    SendColleagueBean(
                            contentStr = contentStr,
                            mediaFileResId = null,
                            resType = null
                    )
            )
        } else {
            CC.obtainBuilder("biz_community_provide")
                    .setActionName("community_upload_pic_list_provide")
                    .addParam("COMMUNITY_SEND_PICTURES", GsonUtils.toJson(picListNonNull))
                    .build()
                    .callAsyncCallbackOnMainThread { _, result ->
                        if (result.isSuccess) {
                            // A TypeToken keeps the generic element type, which a plain class
                            // literal would lose, so Gson can build FileUploadResult items.
                            val type = object : TypeToken<List<FileUploadResult>>() {}.type
                            val list = GsonUtils.fromJson<ArrayList<FileUploadResult>>(result.getDataItemWithNoKey(""), type)
                            // Join the uploaded file ids with commas
                            val sb = StringBuilder()
                            // Ids "a", "b" and "c" give "a,b,c". An empty result list gives "",
                            // which is still passed as contentFileId.
                            list.forEach {
                                if (sb.isNotEmpty()) sb.append(",")
                                sb.append(it.storedFileId)
                            }

                            sendColleague(
                                    SendColleagueBean(
                                            contentStr = contentStr,
                                            mediaFileResId = null,
                                            resType = null,
                                            contentFileId = sb.toString()
                                    )
                            )
                        } else {
                            mRootView?.dismissLoading()
                            mRootView?.showToast(result.errorMessage)
                        }
                    }
        }
    }

    /**
     * The audio list goes to the component as JSON under "graphic_list". The unkeyed data item
     * that comes back is used directly as mediaFileResId with resType "AUDIO_COURSE".
     */
    override fun publishAudioTypeColleague(contentStr: String, audioResList: List<AudioMicroRes>) {
        mRootView?.showLoading()
        CC.obtainBuilder("biz_community_provide")
                .setActionName("community_upload_audio_list_provide")
                .addParam("graphic_list", GsonUtils.toJson(audioResList))
                .build()
                .callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess) {
                        sendColleague(
                                SendColleagueBean(
                                        contentStr = contentStr,
                                        mediaFileResId = result.getDataItemWithNoKey(""),
                                        resType = "AUDIO_COURSE"
                                )
                        )
                    } else {
                        // As in the other publish methods, a failed component call never reaches
                        // sendColleague, so loading is closed here.
                        mRootView?.dismissLoading()
                        mRootView?.showToast(result.errorMessage)
                    }
                }
    }
}
