package com.galmetra.biz.community.mvp.model.bean

/** The post after a reward: how many people rewarded it. */
class RewardResultBean(
    var messageId: String = "",
    var persons: Int = 0
)
