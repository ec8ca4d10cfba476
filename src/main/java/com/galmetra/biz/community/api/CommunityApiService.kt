package com.galmetra.biz.community.api

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.FileUploadResult
import com.galmetra.biz.community.mvp.model.bean.MessageUserDetailBean
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.RewardInfoBean
import com.galmetra.biz.community.mvp.model.bean.RewardResultBean
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.biz.community.mvp.model.bean.UnreadCountFaceBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The colleague circle of the logged-in user's company.
 */
interface CommunityApiService {

    /** The published posts, newest first. */
    @POST("community/listMessage.do")
    fun listMessage(@Body page: PageBean): Observable<BaseResponse<List<WorkmateCircleItem>>>

    /** false when the post is not mine. */
    @POST("community/fakeDeleteMessage.do")
    fun fakeDeleteMessage(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>

    /** The map holds "messageId" and "operator" (AGREE or CANCEL_AGREE). */
    @POST("community/agreeOrCancelMsg.do")
    fun agreeOrCancelMsg(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>

    /** The id of the new comment. */
    @POST("community/addMessageComment.do")
    fun addMessageComment(@Body comment: WorkmateCircleItem.ColleagueComment): Observable<BaseResponse<String>>

    @POST("community/deleteComment.do")
    fun deleteComment(@Body map: Map<String, String?>): Observable<BaseResponse<Boolean>>

    @POST("community/imReward.do")
    fun imReward(@Body bean: RewardInfoBean): Observable<BaseResponse<RewardResultBean>>

    @POST("community/getMessageUserDetail.do")
    fun getMessageUserDetail(@Body map: Map<String, String>): Observable<BaseResponse<MessageUserDetailBean>>

    @POST("community/getUnreadCountFace.do")
    fun getUnreadCountFace(): Observable<BaseResponse<UnreadCountFaceBean>>

    /** My notices, newest first; they are read from then on. */
    @POST("community/listSelfFeed.do")
    fun listSelfFeed(): Observable<BaseResponse<List<ColleagueComment>>>

    /** My posts under review or rejected. */
    @POST("community/listVerifyMessage.do")
    fun listVerifyMessage(): Observable<BaseResponse<List<ColleagueComment>>>

    /** The id of the new post. */
    @POST("community/sendColleague.do")
    fun sendColleague(@Body bean: SendColleagueBean): Observable<BaseResponse<String>>

    @POST("community/sendUpdateColleagueAndStatus.do")
    fun sendUpdateColleagueAndStatus(@Body bean: OpenColleagueMessage): Observable<BaseResponse<Boolean>>

    /** The id of the new micro video resource. */
    @POST("community/saveMicroVideo.do")
    fun saveMicroVideo(@Body bean: ShortVideoBean): Observable<BaseResponse<String>>

    /** Stores the file of the body; bizType COMMUNITY_BG makes it the background of my circle. */
    @POST("community/uploadFile.do")
    fun uploadFile(@Query("fileName") fileName: String, @Query("bizType") bizType: String?,
                   @Body file: RequestBody): Observable<BaseResponse<FileUploadResult>>
}
