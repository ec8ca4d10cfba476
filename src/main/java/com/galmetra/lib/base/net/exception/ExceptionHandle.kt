package com.galmetra.lib.base.net.exception

import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil

object ExceptionHandle {
    /** The message to show for a failed request: the server's, or that the network failed. */
    fun handleMessage(e: Throwable): String = ThrowableUtil.throwableToAppErrorInfo(e).cause ?: ""
}
