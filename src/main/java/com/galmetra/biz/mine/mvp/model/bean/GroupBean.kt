package com.galmetra.biz.mine.mvp.model.bean

/**
 * One company of the user's group: the user's login there and the company's SSO secret.
 */
class GroupBean(
    var corpCode: String? = null,
    var corpName: String? = null,
    var secret: String? = null,
    var loginName: String? = null
)
