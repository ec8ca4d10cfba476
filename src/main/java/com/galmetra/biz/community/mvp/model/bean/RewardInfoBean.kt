package com.galmetra.biz.community.mvp.model.bean

/** A reward of coins to the author of a post. */
class RewardInfoBean(
    var messageId: String,
    var rewardAmount: Int
)
