/*
 * Sends posts, edited posts and micro videos, and uploads files. The send calls pass the whole
 * BaseResponse through check, which turns a nonzero code into a ServerException, then apply
 * ioToMain. uploadFile unwraps to the bizResult but adds no schedulers, so a caller such as
 * BizCommunityProvideComponent can block on it.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.android.defaults.app.core.engine.util.ServerException
import com.galmetra.biz.community.api.CommunityApiService
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Publishing: the answers arrive on the main thread in their BaseResponse; an error code arrives
 * as a ServerException. uploadFile runs on the caller's thread.
 */
class CommunitySendModel {

    private val apiService by lazy { RetrofitManager.createApiService(CommunityApiService::class.java) }

    fun sendColleague(bean: SendColleagueBean) = apiService.sendColleague(bean).checked()

    fun sendUpdateColleagueAndStatus(bean: OpenColleagueMessage) = apiService.sendUpdateColleagueAndStatus(bean).checked()

    fun saveMicroVideo(bean: ShortVideoBean) = apiService.saveMicroVideo(bean).checked()

    /** The stored file; bizType COMMUNITY_BG makes it my circle's background. */
    fun uploadFile(path: String, bizType: String? = null) = File(path).let {
        // The file's own name goes in the query and its bytes become an octet-stream body; a
        // missing file fails when the body is written, not when it is built.
        apiService.uploadFile(it.name, bizType, it.asRequestBody("application/octet-stream".toMediaType()))
            .map { response -> check(response).bizResult }
    }

    private fun <T : Any> Observable<BaseResponse<T>>.checked() = map { check(it) }.compose(SchedulerUtils.ioToMain())

    private fun <T> check(response: BaseResponse<T>): BaseResponse<T> {
        // Code 0 is success; for any other code, e.g. 500, the ServerException carries "500" and
        // the server's errorMessage.
        if (response.code != 0) throw ServerException(response.code.toString(), response.errorMessage, null)
        return response
    }
}
