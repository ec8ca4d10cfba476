package com.galmetra.biz.face.ui

import android.graphics.Bitmap

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils

/**
 * Stand-in for the front camera (a device): it sees the same face every time, a small plain
 * picture, as JPEG in base64.
 */
object FaceCamera {

    fun takePicture(): String {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFFFFCC99.toInt())
        return EncodeUtils.base64Encode2String(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 80))
    }
}
