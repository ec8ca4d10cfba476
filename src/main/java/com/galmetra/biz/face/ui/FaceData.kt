package com.galmetra.biz.face.ui

import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.UserInfoBean

/** The user's enrolled face as BizFaceComponent loaded it. */
fun createFaceInfo(): UserInfoBean.FaceInfoBean? = GlobalData.getInstance().userInfo?.faceInfo

/** The enrolled face picture (base64), null or empty when none. */
fun createFaceImageBase64(): String? = GlobalData.getInstance().faceImageBase64
