/*
 * Data class of four mutable nullable strings, each defaulting to null, so it can be built empty.
 */
package com.galmetra.lib.base.bean

data class SSODataBean(
    var name: String? = null,
    var corpCode: String? = null,
    var loginName: String? = null,
    var secret: String? = null
)
