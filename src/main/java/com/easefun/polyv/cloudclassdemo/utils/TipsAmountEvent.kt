package com.easefun.polyv.cloudclassdemo.utils

/** EventBus event: the anchors of the live room were rewarded this many coins. */
class TipsAmountEvent(val amount: Int)
