package com.galmetra.lib.base.bean

/**
 * The logged-in user as the server sends it; the password is kept DES-encrypted.
 */
class UserInfoBean(
    var userId: String? = null,
    var userName: String? = null,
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
    var adminRole: Boolean = false
)
