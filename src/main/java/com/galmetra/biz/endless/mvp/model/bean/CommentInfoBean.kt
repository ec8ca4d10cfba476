/*
 * Holds a comment page as mutable beans with defaults, so a comment can be built from only a
 * videoId (as the comment popup does) and replies can be appended in place; readers treat every
 * null list as empty.
 */
package com.galmetra.biz.endless.mvp.model.bean

/** A page of a video's comments; commentTotal counts comments and replies. */
class CommentInfoBean(
    var commentTotal: Int = 0,
    var commentList: MutableList<CommentListBean>? = null
) {
    /**
     * id is the key EndlessCommentPopup matches to add replies to, delete or replace a comment; it
     * defaults to an empty string.
     */
    class CommentListBean(
        var id: String = "",
        var videoId: String = "",
        var userId: String? = null,
        var userName: String? = null,
        var content: String? = null,
        var allReplyList: AllReplyListBean? = null
    ) {
        class AllReplyListBean(
            var replyList: MutableList<ReplyListBean>? = null
        ) {
            class ReplyListBean(
                var id: String? = null,
                var userName: String? = null,
                var toUserName: String? = null,
                var content: String? = null
            )
        }
    }
}
