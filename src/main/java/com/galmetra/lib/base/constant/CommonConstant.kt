package com.galmetra.lib.base.constant

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PathUtils

object CommonConstant {
    /** Folder of the app's downloaded pictures, such as the start-up ad. */
    val TBC_IMG_DIR: String
        get() = PathUtils.getInternalAppFilesPath() + "/tbc_img"
    val OS_VERSION: String = Build.VERSION.RELEASE ?: ""
    val DEVICE_INFO: String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** Whether this is a debuggable build. */
    fun getDebugMode(): Boolean = AppUtils.isAppDebug()
}
