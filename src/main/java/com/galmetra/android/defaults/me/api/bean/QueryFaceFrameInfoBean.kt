package com.galmetra.android.defaults.me.api.bean

/**
 * The user's frames: the one worn (null for none), those owned and those not owned.
 */
class QueryFaceFrameInfoBean(
    var faceFrame: FaceFrameItem? = null,
    var availableFaceFrames: List<FaceFrameItem>? = null,
    var unavailableFaceFrames: List<FaceFrameItem>? = null
)
