/*
 * Immutable data class whose seven properties are all nullable, so any may be absent.
 */
package com.galmetra.lib.base.bean

data class HomeJSBridgeDataBean(
    val url: String?,
    val useJSBridge: Boolean?,
    val title: String?,
    val type: Int?,
    val name: String?,
    val detailId: String?,
    val detailObject: Any?
)
