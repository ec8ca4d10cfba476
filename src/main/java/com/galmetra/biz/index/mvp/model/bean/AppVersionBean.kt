package com.galmetra.biz.index.mvp.model.bean

/**
 * The newest version of the app: a dotted version, its release notes and its download url.
 */
data class AppVersionBean(
    val version: String,
    val releaseNotes: String?,
    val url: String,
    val forceUpgrade: Boolean
)
