package com.galmetra.lib.base.utils

import android.net.Uri
import com.blankj.utilcode.util.EncryptUtils

object SSOUtil {
    /**
     * The signed URI that logs the user in to another company (the welcome screen's "sso" start):
     * sign = lower-case MD5 of loginName + corpCode + timestamp + the company's SSO secret.
     */
    @JvmStatic
    fun getSSOUri(secret: String?, corpCode: String?, loginName: String?): String {
        val timestamp = System.currentTimeMillis()
        val sign = EncryptUtils.encryptMD5ToString("$loginName$corpCode$timestamp$secret").lowercase()
        return Uri.Builder().scheme("sso").authority("login")
            .appendQueryParameter("corpCode", corpCode)
            .appendQueryParameter("loginName", loginName)
            .appendQueryParameter("timestamp", timestamp.toString())
            .appendQueryParameter("sign", sign)
            .build().toString()
    }
}
