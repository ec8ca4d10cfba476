package com.galmetra.lib.base.api

object UrlConstant {
    /** Base of the web pages, set after login from the host and the server's protocol. */
    var WEB_BASE_URL: String = ""
}
