/*
 * The publish screen hands a post to the Presenter as one of three media forms or as an edited
 * text, and learns through the View that the server stored it; both View callbacks end the screen.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.AudioMicroRes
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/** Publishing a post, and sending an edited one again. */
interface CommunitySendContract {

    interface View : IBaseView {
        /** The id of the new post. */
        fun sendColleagueResult(messageId: String?)
        fun sendUpdateColleagueAndStatusResult(success: Boolean?)
    }

    interface Presenter : IPresenter<View> {
        fun sendColleague(bean: SendColleagueBean)
        fun sendUpdateColleagueAndStatus(bean: OpenColleagueMessage)
        /**
         * CommunitySendActivity has no cover picker and passes an empty coverPath.
         */
        fun publishVideoTypeColleague(contentStr: String, coverPath: String, videoPath: String)
        fun publishTextTypeColleague(contentStr: String, picList: List<String>)
        fun publishAudioTypeColleague(contentStr: String, audioResList: List<AudioMicroRes>)
    }
}
