package com.galmetra.biz.community.mvp.model.bean

/**
 * A post of the colleague circle as the feed shows it, with its comments.
 */
class WorkmateCircleItem {
    var messageId: String = ""
    var userId: String? = null
    var nickName: String? = null
    var faceUrl: String? = null
    var messageContent: String? = null
    var pictures: List<String>? = null
    /** null for text and pictures, MICRO_VIDEO or AUDIO_COURSE. */
    var colleagueMessagePublishType: String? = null
    var createTime: Long? = null
    var myAgree: Boolean = false
    var agreeCount: Int = 0
    /** How many people rewarded the post. */
    var rewardPersons: Int = 0
    var comments: MutableList<ColleagueComment>? = null

    /** A comment on the post; with originalCommentId, a reply to that comment. */
    inner class ColleagueComment {
        var messageId: String? = null
        var commentId: String? = null
        var content: String? = null
        var originalCommentId: String? = null
        /** "true" for a comment of the logged-in user. */
        var commentIsMy: String? = null
        var createTime: Long? = null
        var faceUrl: String? = null
        var nickName: String? = null
        /** The name of the one the reply answers. */
        var orgNickName: String? = null
    }
}
