/*
 * Handles the short-video feed's requests through CC, one action name per branch. Most branches
 * start something and then drop to one shared success result, which is sent at once. The share
 * branch instead posts its work to the main looper, sends its result from there and returns true.
 * Unknown actions get an error and return without reaching the shared success.
 */
package com.galmetra.biz.endless

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.community.mvp.model.CommunitySendModel
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.biz.endless.ui.EndlessVideoActivity
import com.galmetra.lib.base.appendURLDefaultParam
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.utils.WebUrlUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * What the short-video feed asks of the app: recording (the device's camera), uploading a local
 * video as my micro video, opening the course, knowledge (QA page) or link a video is about, and
 * sharing (the system's share sheet, started for EndlessVideoActivity.REQUEST_SHARE from an
 * Activity context; the answer keeps the like and collect flags: AGREE, COLLECTION).
 */
class BizEndlessProvideComponent : IComponent {

    override fun getName(): String {
        return "biz_endless_provide"
    }

    override fun onCall(cc: CC): Boolean {
        val context = cc.context
        when (cc.actionName) {
            "endless_intent_record_provide" -> context.startActivity(Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            "endless_intent_localUpload_provide" -> {
                val model = CommunitySendModel()
                // flatMap makes the save wait for the upload and use its storedFileId. An error in
                // either step reaches the toast through ExceptionHandle. The CC success below is
                // sent before this work ends.
                model.uploadFile(cc.getParamItem("endless_localUpload_localUrl"))
                    .flatMap { model.saveMicroVideo(ShortVideoBean(videoFileId = it.storedFileId)) }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ToastUtils.showShort(R.string.biz_endless_upload_success) }, {
                        ToastUtils.showShort(ExceptionHandle.handleMessage(it))
                    })
            }
            "endless_intent_knowledge_provide" -> context.intent2TbcWeb(cc.getParamItem("endless_knowledge_resourceName"),
                WebUrlUtils.getQAUrl().appendURLDefaultParam(mapOf("id" to cc.getParamItem("endless_knowledge_resourceId", ""))))
            "endless_intent_link_provide" -> context.intent2TbcWeb(cc.getParamItem("endless_link_resourceName"),
                cc.getParamItem("endless_link_linkUrl", ""))
            "endless_intent_course_provide" -> CC.obtainBuilder("biz_course_provider").setActionName("course_intent_els_detail")
                .setContext(context).addParam("course_param_id", cc.getParamItem("endless_course_resourceId")).build().call()
            "endless_share_provide" -> {
                // The chooser and the result both run on the main thread, whatever thread onCall
                // runs on.
                Handler(Looper.getMainLooper()).post {
                    // Name and URL are joined with a space, and a missing one becomes empty. For
                    // example, a name "Intro" with no URL gives "Intro ".
                    val text = "${cc.getParamItem<String>("endless_share_videoName") ?: ""} ${cc.getParamItem<String>("endless_share_videoUrl") ?: ""}"
                    (context as Activity).startActivityForResult(Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null),
                        EndlessVideoActivity.REQUEST_SHARE)
                    // The caller's isAgree and isCollection params are sent back as AGREE and
                    // COLLECTION, false when absent.
                    CC.sendCCResult(cc.callId, CCResult.success(mapOf(
                        "AGREE" to cc.getParamItem("endless_share_isAgree", false),
                        "COLLECTION" to cc.getParamItem("endless_share_isCollection", false))))
                }
                // True because the result is sent later, from the posted block.
                return true
            }
            else -> {
                // An unknown action returns here, so it never gets the shared success below.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
        // Reached by record, upload, knowledge, link and course. It reports only that the request
        // was handed on, not how it ended.
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
