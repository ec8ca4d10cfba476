/*
 * Holds one app entry of the app square. Every field is nullable and defaults to null, so any
 * subset of fields can be set by name.
 */
package com.galmetra.discover.mvp.model.bean

data class MobileApp(
        var appId: String? = null,
        var appCode: String? = null,
        var appName: String? = null,
        var appIcon: String? = null,
        var apkId: String? = null,
        var apkDownloadUrl: String? = null,
        var appType: String? = null,
        var corpCode: String? = null,
        var singleSignOn: Boolean? = null,
        var materialId: String? = null,
        var sourceType: String? = null,
)
