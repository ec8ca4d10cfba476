/*
 * Shows one of three face screens and starts the camera step from its one shared button. initView
 * picks the screen. With no stored face image it shows entry mode. With an image and the detector
 * flag on BizFaceComponent.faceCCData set, it shows detection mode. With an image and the flag
 * unset, it shows the saved photo and its update time. The button asks for camera permission, then
 * opens FaceCameraActivity and closes this screen. Going back instead reports an error to the
 * waiting component call, if one is recorded.
 */
package com.galmetra.biz.face.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.galmetra.biz.face.BizFaceComponent
import com.galmetra.biz.face.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.ResUtils

class FaceInfoAndGuideActivity : BaseActivity() {
    /**
     * Built once on first read and then reused, so the screen setup and the update-time text see
     * the same value.
     */
    private val faceInfo: UserInfoBean.FaceInfoBean? by lazy {
        createFaceInfo()
    }

    private val faceImageBase64 by lazy {
        createFaceImageBase64()
    }

    override fun layoutId(): Int = R.layout.biz_face_info_and_guide_activity

    override fun initView() {
        setLeftViewShowAndListener()
        // Null and empty both count as having no saved face, so entry mode wins before the
        // detector flag is looked at.
        if (faceImageBase64.isNullOrEmpty()) {
            //人脸信息录入
            setActTitle(R.string.biz_face_info_entry)
            findViewById<LinearLayout>(R.id.llFaceGuideInfoEntryLayout).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnFaceGuideStart).text =
                ResUtils.getString(R.string.biz_face_info_entry_start)
        } else {
            if (BizFaceComponent.faceCCData.isDetector) {
                //检测人脸信息
                setActTitle(R.string.biz_face_detector)
                findViewById<LinearLayout>(R.id.llFaceGuideDetectorLayout).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnFaceGuideStart).text =
                    ResUtils.getString(R.string.start)
            } else {
                //人脸信息
                setActTitle(R.string.biz_face_info)
                findViewById<ConstraintLayout>(R.id.clFaceInfoLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvFaceInfoUpdateTime).text =
                    ResUtils.getString(R.string.biz_face_info_update_time) +
                            DateUtils.transferLongToDate("yyyy/MM/dd HH:mm", faceInfo?.lastModifyTime)
                findViewById<ImageView>(R.id.ivFaceInfoImage).setImageBitmap(
                    ImageUtils.bytes2Bitmap(EncodeUtils.base64Decode(faceImageBase64))
                )
                // Remaking is allowed only when isShoot is exactly true; false, or a null
                // faceInfo, leaves the button dimmed to 0.6 alpha and disabled.
                val isShoot = faceInfo?.isShoot
                findViewById<Button>(R.id.btnFaceGuideStart).apply {
                    alpha = if (isShoot == true) 1.0f else 0.6f
                    isEnabled = isShoot == true
                    text = ResUtils.getString(R.string.biz_face_info_remake)
                }
            }
        }

        findViewById<Button>(R.id.btnFaceGuideStart).setOnClickListener {
            PermissionUtils.requestCamera({
                startActivity(Intent(this, FaceCameraActivity::class.java).apply {
                    putExtra(
                        "layout_type",
                        if (!(BizFaceComponent.faceCCData.isDetector && !faceImageBase64.isNullOrEmpty())) 1 else 0
                    )
                })
                finish()
            }, {
                // A refused permission also closes the screen, and no result is sent to a waiting
                // caller on this path.
                finish()
            })
        }
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // Only acts when a component call is waiting, so the caller is told that the face step was
        // left without success.
        BizFaceComponent.faceCCData.ccCallId?.let { callId ->
            CC.sendCCResult(callId, CCResult.error("人脸验证失败"))
        }
    }
}
