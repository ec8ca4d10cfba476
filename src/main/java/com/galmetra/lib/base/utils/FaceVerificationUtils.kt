package com.galmetra.lib.base.utils

import android.content.Context
import com.billy.cc.core.component.CC
import com.galmetra.lib.base.bean.FaceRecognitionType

object FaceVerificationUtils {
    /**
     * Checks the user's face through the face component (biz_face, action face_verification, param
     * face_recognition_type); callback(success, message) runs on the main thread. Without that
     * component the check fails.
     */
    @JvmStatic
    fun callFace(context: Context, type: FaceRecognitionType, callback: (Boolean, String?) -> Unit) {
        CC.obtainBuilder("biz_face")
            .setActionName("face_verification")
            .setContext(context)
            .addParam("face_recognition_type", type.name)
            .build()
            .callAsyncCallbackOnMainThread { _, result -> callback(result.isSuccess, result.errorMessage) }
    }
}
