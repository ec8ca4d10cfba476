package com.galmetra.biz.community.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of "my feed" (a comment, like or reward on my post, or the review result of my post) or
 * one of my posts under review. Item types: 1 pictures or a micro video, 2 a share, 3 text.
 */
class ColleagueComment : MultiItemEntity {
    /** COMMENT, AGREE or REWARD. */
    var commentType: String? = null
    var content: String? = null
    /** 1 under review, 2 passed, 3 rejected. */
    var statusType: Int? = null
    /** Why it was rejected: 1 content, 2 text, 3 picture, 4 sensitive. */
    var violationType: Int? = null
    var violationContent: String? = null
    var nickName: String? = null
    var dateString: String? = null
    var userName: String? = null
    var lastModifyTime: Long? = null
    var faceUrl: String? = null
    var imColleagueShare: ImColleagueShare? = null
    var colleagueMessagePublishType: String? = null
    var pictures: List<String>? = null
    /** The post a review result is about. */
    var statusId: String? = null
    var messagePic: String? = null
    var messageContent: String? = null
    var microVideo: MicroVideo? = null
    var createTime: Long? = null

    override val itemType: Int
        get() = when {
            imColleagueShare != null -> 2
            !pictures.isNullOrEmpty() || colleagueMessagePublishType == "MICRO_VIDEO" -> 1
            else -> 3
        }

    /** Something shared into the circle: a course, live, document, link... */
    class ImColleagueShare {
        var resourceType: String? = null
        var imageUrl: String? = null
        var shareTitle: String? = null
    }

    class MicroVideo {
        var createTime: Long? = null
    }
}
