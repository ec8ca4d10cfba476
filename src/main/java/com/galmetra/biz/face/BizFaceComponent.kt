package com.galmetra.biz.face

import android.app.Activity
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.face.api.FaceApiService
import com.galmetra.biz.face.ui.FaceInfoAndGuideActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager

/**
 * CC biz_face, face_intent_verification (param face_recognition_type): loads the user's enrolled
 * face and opens the face screens, which enrol a face when none is stored, else match it; the call
 * is answered when they are done. Call it asynchronously: it asks the server first.
 */
class BizFaceComponent : IComponent {

    override fun getName() = "biz_face"

    override fun onCall(cc: CC): Boolean {
        if (cc.actionName != "face_intent_verification") {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        try {
            GlobalData.getInstance().userInfo?.faceInfo = RetrofitManager.createApiService(FaceApiService::class.java)
                .getFaceInfo()
                .compose(ResponseUtils.handleResult())
                .blockingFirst()
        } catch (e: Exception) {
            CC.sendCCResult(cc.callId, CCResult.error(e.message))
            return false
        }
        faceCCData.isDetector = true
        faceCCData.ccCallId = cc.callId
        faceCCData.recognitionType = cc.getParamItem("face_recognition_type")
        cc.context.startActivity(Intent(cc.context, FaceInfoAndGuideActivity::class.java)
            .addFlags(if (cc.context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** The face check a caller waits for (ccCallId, null when none) and what it is for. */
    class FaceCCData(var isDetector: Boolean = false,
                     var ccCallId: String? = null,
                     var recognitionType: String? = null)

    companion object {
        val faceCCData = FaceCCData()
    }
}
