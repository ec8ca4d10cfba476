package com.galmetra.biz.endless.mvp.model.bean

/**
 * A short video of the feed, with the viewer's like and collect flags. resourceType says what its
 * "about" button opens: COURSE, MICRO_VIDEO (the author's page), KNOWLEDGE, LINK or ENROLL.
 */
class VideoInfoBean(
    var videoId: String = "",
    var videoName: String? = null,
    var description: String? = null,
    var videoUrl: String? = null,
    var faceUrl: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var memberId: String? = null,
    var recommendVideo: Int = 0,
    var resourceType: String? = null,
    var resourceId: String = "",
    var resourceName: String? = null,
    var subType: String? = null,
    var linkUrl: String? = null,
    var commentCount: Int = 0,
    var collectCount: Int = 0,
    var likeCount: Int = 0,
    var shareCount: Int = 0,
    var isCollection: Boolean = false,
    var isAgree: Boolean = false
)
