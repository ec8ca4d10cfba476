package com.galmetra.biz.mine.mvp.model.bean

/**
 * The user's learning statistics; a null value is not shown. levelNumber -1 means no level, allTime
 * is the time the score rules started to count (ms).
 */
class UserStatisticsBean(
    var levelNumber: Int = -1,
    var allTime: Long? = null,
    var studyScore: Double? = null,
    var finishPeriod: Double? = null,
    var learnTime: Double? = null,
    var creditCanUse: Double? = null,
    var creditTotal: Double? = null,
    var coinAmount: Int? = null
)
