package com.galmetra.biz.web.ui

import com.galmetra.biz.web.R
import com.galmetra.lib.jsbridge.BridgeWebView

/**
 * A web page whose media goes on playing while the screen is in the background
 * (WebType.PLAY_BACKSTAGE).
 */
class PlayBackstageWebActivity : TbcWebActivity() {

    override fun onPause() {
        super.onPause()
        findViewById<BridgeWebView>(R.id.bridgeWebView).onResume()
    }
}
