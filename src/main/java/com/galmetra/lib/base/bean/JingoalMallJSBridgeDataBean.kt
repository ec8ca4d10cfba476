/*
 * Immutable data class pairing a non-null Long company id with a non-null login name.
 */
package com.galmetra.lib.base.bean

data class JingoalMallJSBridgeDataBean(
    val companyId: Long,
    val loginName: String
)
