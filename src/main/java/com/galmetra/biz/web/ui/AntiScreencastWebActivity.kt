package com.galmetra.biz.web.ui

import android.view.WindowManager

/**
 * A web page that may not be recorded or captured (WebType.ANTI_SCREENCAST).
 */
class AntiScreencastWebActivity : TbcWebActivity() {

    override fun onBeforeSuperCreate() {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
