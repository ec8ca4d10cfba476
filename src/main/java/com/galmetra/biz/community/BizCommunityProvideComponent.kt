package com.galmetra.biz.community

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.community.mvp.model.CommunitySendModel
import com.galmetra.biz.community.mvp.model.bean.AudioMicroRes
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.google.gson.reflect.TypeToken

/**
 * The community's uploads, each answered with no-key data: the custom background (no-key param
 * localPath → its url), a short video (cover and video paths → ShortVideoBean JSON; an empty cover
 * is left out), a picture list (COMMUNITY_SEND_PICTURES, JSON of paths → JSON of the
 * FileUploadResults) and an audio list (graphic_list, JSON of AudioMicroRes → the stored ids
 * joined with ","). The uploads block the CC thread of an async call.
 */
class BizCommunityProvideComponent : IComponent {

    override fun getName(): String {
        return "biz_community_provide"
    }

    override fun onCall(cc: CC): Boolean {
        val result = try {
            when (cc.actionName) {
                "community_upload_custom_bg_provide" ->
                    CCResult.successWithNoKey(upload(cc.getParamItemWithNoKey<String>(), "COMMUNITY_BG").url)
                "community_upload_short_video_provide" -> {
                    val cover = cc.getParamItem<String>("COMMUNITY_SEND_INTENT_DATA_COVER_PATH")
                    val bean = ShortVideoBean(
                        if (cover.isNullOrEmpty()) null else upload(cover).storedFileId,
                        upload(cc.getParamItem<String>("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH")).storedFileId
                    )
                    CCResult.successWithNoKey(GsonUtils.toJson(bean))
                }
                "community_upload_pic_list_provide" -> {
                    val paths = GsonUtils.fromJson<List<String>>(cc.getParamItem<String>("COMMUNITY_SEND_PICTURES"),
                        object : TypeToken<List<String>>() {}.type)
                    CCResult.successWithNoKey(GsonUtils.toJson(paths.map { upload(it) }))
                }
                "community_upload_audio_list_provide" -> {
                    val audios = GsonUtils.fromJson<List<AudioMicroRes>>(cc.getParamItem<String>("graphic_list"),
                        object : TypeToken<List<AudioMicroRes>>() {}.type)
                    CCResult.successWithNoKey(audios.joinToString(",") { upload(it.localPath).storedFileId })
                }
                else -> CCResult.errorUnsupportedActionName()
            }
        } catch (e: Exception) {
            // blockingFirst wraps a failed connection in a RuntimeException
            CCResult.error(ExceptionHandle.handleMessage(if (e.cause is java.io.IOException) e.cause!! else e))
        }
        CC.sendCCResult(cc.callId, result)
        return false
    }

    /** A new model each time: the server's host may have changed since the last call. */
    private fun upload(path: String, bizType: String? = null) = CommunitySendModel().uploadFile(path, bizType).blockingFirst()
}
