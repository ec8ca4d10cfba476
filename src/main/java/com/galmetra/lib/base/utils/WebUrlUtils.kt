package com.galmetra.lib.base.utils

import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.appendURLDefaultParam

/**
 * The H5 pages of the platform, under UrlConstant.WEB_BASE_URL.
 */
object WebUrlUtils {

    /** Adds the user's company and login name, which every H5 page reads. */
    fun appendURLParam(url: String): String {
        val user = GlobalData.getInstance().userInfo
        return url.appendURLDefaultParam(mapOf(
            "corpCode" to (user?.corpCode ?: ""),
            "loginName" to (user?.loginName ?: "")
        ))
    }

    /** The H5 home page of the template; without one, the page's default template. */
    fun getCustomHomePageURL(homeTemplateType: String?): String {
        val url = "${UrlConstant.WEB_BASE_URL}/h5/home/index.html"
        return if (homeTemplateType == null) url else url.appendURLDefaultParam(mapOf("homeTemplateType" to homeTemplateType))
    }

    fun getPrivacyPolicyURL(appName: String): String =
        "${UrlConstant.WEB_BASE_URL}/h5/privacy-policy.html".appendURLDefaultParam(mapOf("appName" to appName))
}
