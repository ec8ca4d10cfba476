/*
 * Mutable holder of twelve nullable properties, each defaulting to null, so an instance can be
 * built empty and filled in later; as a plain class, it compares by identity.
 */
package com.galmetra.lib.base.bean

class MobileAppBean(
    var appId: String? = null,
    var appCode: String? = null,
    var appName: String? = null,
    var appIcon: String? = null,
    var apkId: String? = null,
    var apkDownloadUrl: String? = null,
    var appType: String? = null,
    var corpCode: String? = null,
    var singleSignOn: Boolean? = null,
    var materialInfo: Any? = null,
    var materialId: String? = null,
    var sourceType: String? = null
)
