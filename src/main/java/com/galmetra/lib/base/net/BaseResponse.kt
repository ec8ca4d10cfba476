package com.galmetra.lib.base.net

/**
 * Envelope of the platform's newer API: code 0 with bizResult on success, else the error in msg.
 */
data class BaseResponse<T>(
    val code: Int,
    val msg: String?,
    val bizResult: T
) {
    val errorMessage: String?
        get() = msg
}
