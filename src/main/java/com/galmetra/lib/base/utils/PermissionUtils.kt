/*
 * Each public request names one permission group and forwards to request. request wraps the two
 * lambdas in a SimpleCallback and starts the system prompt.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.constant.PermissionConstants

/**
 * Runtime permissions, asked through AndroidUtilCode's PermissionUtils: what is granted already
 * calls onGranted at once.
 */
object PermissionUtils {

    fun requestCamera(onGranted: () -> Unit, onDenied: () -> Unit = {}) =
        request(PermissionConstants.CAMERA, onGranted, onDenied)

    /**
     * Both callbacks default to no-ops, so requestStorage() alone just asks.
     */
    fun requestStorage(onGranted: () -> Unit = {}, onDenied: () -> Unit = {}) =
        request(PermissionConstants.STORAGE, onGranted, onDenied)

    private fun request(permission: String, onGranted: () -> Unit, onDenied: () -> Unit) {
        // Fully qualified because this object's own name, PermissionUtils, hides the library
        // class.
        com.blankj.utilcode.util.PermissionUtils.permission(permission)
            .callback(object : com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
                override fun onGranted() = onGranted()

                override fun onDenied() = onDenied()
            })
            .request()
    }
}
