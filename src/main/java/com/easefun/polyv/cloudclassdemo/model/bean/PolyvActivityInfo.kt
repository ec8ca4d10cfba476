package com.easefun.polyv.cloudclassdemo.model.bean

import java.io.Serializable

/**
 * A live activity (live room) of the platform: its anchor, and its random sign-in strategy
 * (randomSignType 0 none, 1 face check, 2 and 3 sign-in popup).
 */
class PolyvActivityInfo(
    val id: String? = null,
    val anchorName: String? = null,
    val anchorFaceUrl: String? = null,
    val enableRandomSign: Boolean = false,
    val randomSignType: Int = 0
) : Serializable
