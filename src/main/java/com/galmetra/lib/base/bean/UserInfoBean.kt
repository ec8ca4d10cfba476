package com.galmetra.lib.base.bean

/**
 * The logged-in user as the server sends it; the password is kept DES-encrypted.
 */
class UserInfoBean(
    var userId: String? = null,
    var userName: String? = null,
    /** The user's department, as the mine tab shows it. */
    var organizeName: String? = null,
    var nickName: String? = null,
    var loginName: String? = null,
    var password: String? = null,
    var corpCode: String? = null,
    var faceUrl: String? = null,
    var frameUrl: String? = null,
    var ext1: String? = null,
    var ext2: String? = null,
    var lastLoginTime: Long = 0,
    /** Whether the user administers the company. */
    var adminRole: Boolean = false,
    /** The enrolled face, as biz_face last loaded it; null when not loaded. */
    var faceInfo: FaceInfoBean? = null
) {
    /** The enrolled face picture (base64, none when empty), when it was taken, and whether it may be taken again. */
    class FaceInfoBean(
        var faceImageBase64: String? = null,
        var lastModifyTime: Long? = null,
        var isShoot: Boolean? = null
    )
}
