package com.galmetra.lib.base.utils

import com.galmetra.lib.base.GlobalData

object FunctionReleaseUtils {
    /** Whether the server released this feature to the user's company. */
    @JvmStatic
    fun isReleaseFunction(name: FunctionName): Boolean =
        GlobalData.getInstance().appBaseInfo?.releaseFunctions?.contains(name.name) == true

    /** Whether the user's app list holds the app with this code. */
    @JvmStatic
    fun hasMobileApp(appCode: String): Boolean =
        GlobalData.getInstance().allMobileAppList.any { it.appCode == appCode }
}
