/*
 * Wraps pictureSelector in video mode. getInstance makes a new helper on every call, and
 * setOnVideoSelectListener returns the helper so calls can be chained. startLocalSelect reports
 * the first picked path wrapped in LocalVideoInfo; its second callback is empty.
 */
package com.galmetra.biz.endless.ui

import androidx.appcompat.app.AppCompatActivity
import com.galmetra.biz.web.utils.CHOOSE_MODE_VIDEO
import com.galmetra.biz.web.utils.pictureSelector

/** Picks a video of the device with the system's picker. */
class LocalVideoSelectUtils private constructor(private val activity: AppCompatActivity) {

    interface OnVideoSelectListener {
        fun onVideoData(localVideoInfo: LocalVideoInfo)
    }

    private var listener: OnVideoSelectListener? = null

    companion object {
        fun getInstance(activity: AppCompatActivity) = LocalVideoSelectUtils(activity)
    }

    fun setOnVideoSelectListener(listener: OnVideoSelectListener): LocalVideoSelectUtils {
        this.listener = listener
        return this
    }

    fun startLocalSelect() {
        // The listener must be set before starting; with none set, a pick is dropped.
        activity.pictureSelector(CHOOSE_MODE_VIDEO, false, { listener?.onVideoData(LocalVideoInfo(it[0])) }, {})
    }
}
