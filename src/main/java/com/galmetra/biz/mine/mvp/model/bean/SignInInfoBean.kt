package com.galmetra.biz.mine.mvp.model.bean

/**
 * The answer of a sign-in: haveSign is true when the user had already signed in today, so nothing
 * was added; otherwise credit was added and continuousDays counts today.
 */
class SignInInfoBean(
    var haveSign: Boolean = false,
    var credit: Int = 0,
    var continuousDays: Int = 0
)
