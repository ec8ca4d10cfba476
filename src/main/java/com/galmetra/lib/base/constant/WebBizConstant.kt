package com.galmetra.lib.base.constant

object WebBizConstant {
    /** Which web screen `intent2TbcWeb` opens; none means the plain web screen. */
    enum class WebType {
        ONLY_FOR_RESULT, TRANSPARENT_STATUS_BAR, WEB_COURSE, ANNUAL_BILL, ANTI_SCREENCAST, PLAY_BACKSTAGE
    }
}
