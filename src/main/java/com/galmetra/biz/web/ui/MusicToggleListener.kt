package com.galmetra.biz.web.ui

import android.view.View
import android.widget.ImageView
import com.galmetra.biz.web.R
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction

/**
 * The page's music button: state 2 plays, 3 is off. A tap switches it, swaps the icon and tells
 * the page through its handler "toggleMusic" (data: the new state).
 */
class MusicToggleListener(private var state: Int?, private val activity: TbcWebActivity,
                          private val icon: ImageView) : View.OnClickListener {
    override fun onClick(v: View?) {
        state = if (state == 2) 3 else 2
        icon.setImageResource(if (state == 2) R.drawable.ic_music_open else R.drawable.ic_music_close)
        activity.findViewById<BridgeWebView>(R.id.bridgeWebView).callHandler("toggleMusic", state, CallBackFunction { })
    }
}
