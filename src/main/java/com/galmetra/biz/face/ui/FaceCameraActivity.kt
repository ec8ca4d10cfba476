/*
 * Turns one button press into the answer for the waiting face check. shoot() takes a picture from
 * FaceCamera, then either saves it as the user's face or asks the server to match it. answer()
 * then sends the CC result and closes the screen. The pending call id lives in
 * BizFaceComponent.faceCCData and is cleared after one answer, so no second result goes out. The
 * request is disposed when the screen is destroyed.
 */
package com.galmetra.biz.face.ui

import android.widget.Button

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.face.BizFaceComponent
import com.galmetra.biz.face.R
import com.galmetra.biz.face.api.FaceApiService
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Takes the face picture: extra layout_type 1 enrols it, 0 matches it with the enrolled face. The
 * waiting face check gets the outcome; back counts as a failed check.
 */
class FaceCameraActivity : BaseActivity() {

    private var disposable: Disposable? = null

    override fun layoutId(): Int = R.layout.biz_face_camera_activity

    override fun initView() {
        setActTitle(R.string.biz_face_camera_title)
        setLeftViewShowAndListener()
        findViewById<Button>(R.id.btnFaceCameraShoot).setOnClickListener { shoot() }
    }

    private fun shoot() {
        val picture = FaceCamera.takePicture()
        val api = RetrofitManager.createApiService(FaceApiService::class.java)
        // Without the extra, layout_type defaults to 1, so the picture is enrolled. Enrolling
        // counts as passed once the server returns the new face info, which replaces the cached
        // one in GlobalData.
        val passed: Observable<Boolean> = if (intent.getIntExtra("layout_type", 1) == 1) {
            api.saveFaceInfo(mapOf("faceImageBase64" to picture))
                .compose(ResponseUtils.handleResult())
                .map {
                    GlobalData.getInstance().userInfo?.faceInfo = it
                    true
                }
        } else {
            // Sends the recognitionType stored when the check began; the server's Boolean is the
            // outcome.
            api.matchFace(mapOf("faceImageBase64" to picture, "recognitionType" to BizFaceComponent.faceCCData.recognitionType))
                .compose(ResponseUtils.handleResult())
        }
        // A false match fails with the not-matched message, and a request error fails with the
        // exception's message; either shows as a toast.
        disposable = passed.compose(SchedulerUtils.ioToMain())
            .subscribe({ answer(it, getString(R.string.biz_face_not_matched)) }, { answer(false, it.message) })
    }

    private fun answer(passed: Boolean, message: String?) {
        BizFaceComponent.faceCCData.ccCallId?.let {
            CC.sendCCResult(it, if (passed) CCResult.success() else CCResult.error(message))
        }
        // Clearing the id makes the answer single-use.
        BizFaceComponent.faceCCData.ccCallId = null
        if (!passed) ToastUtils.showShort(message)
        finish()
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // Back answers the waiting check with an error after the default back handling. If
        // answer() already ran, the id is null and nothing is sent.
        BizFaceComponent.faceCCData.ccCallId?.let { CC.sendCCResult(it, CCResult.error("人脸验证失败")) }
        BizFaceComponent.faceCCData.ccCallId = null
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
