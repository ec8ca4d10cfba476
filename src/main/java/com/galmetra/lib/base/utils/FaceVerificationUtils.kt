package com.galmetra.lib.base.utils

import android.content.Context
import com.billy.cc.core.component.CC
import com.galmetra.lib.base.bean.FaceRecognitionType

/**
 * Checks the user's face through the face module (CC biz_face): its screens enrol the face when
 * none is stored yet, else match it.
 */
object FaceVerificationUtils {

    /** The callback gets, on the main thread, whether the check passed and the failure's message. */
    @JvmStatic
    fun callFace(context: Context, type: FaceRecognitionType, callback: (success: Boolean, message: String?) -> Unit) {
        CC.obtainBuilder("biz_face")
            .setActionName("face_intent_verification")
            .setContext(context)
            .addParam("face_recognition_type", type.name)
            .build()
            .callAsyncCallbackOnMainThread { _, result -> callback(result.isSuccess, result.errorMessage) }
    }
}
