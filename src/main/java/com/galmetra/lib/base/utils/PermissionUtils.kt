package com.galmetra.lib.base.utils

import com.blankj.utilcode.constant.PermissionConstants

object PermissionUtils {
    /** Asks for the storage permissions (those the manifest declares) and reports the answer. */
    fun requestStorage(granted: () -> Unit = {}, denied: () -> Unit = {}) {
        com.blankj.utilcode.util.PermissionUtils.permission(PermissionConstants.STORAGE)
            .callback(object : com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
                override fun onGranted() = granted()
                override fun onDenied() = denied()
            })
            .request()
    }
}
