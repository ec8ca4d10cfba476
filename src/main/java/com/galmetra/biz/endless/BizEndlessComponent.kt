/*
 * Opens the short-video screen when CC asks by action name. Any other action gets an
 * unsupported-action error. Both results are sent synchronously before onCall returns.
 */
package com.galmetra.biz.endless

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.endless.ui.EndlessVideoActivity

/**
 * 竖屏视频组件: endless_intent_endless_video opens the short-video feed.
 */
class BizEndlessComponent : IComponent {

    override fun getName(): String {
        return "biz_endless"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "endless_intent_endless_video" -> {
                val context = cc.context
                context.startActivity(Intent(context, EndlessVideoActivity::class.java).apply {
                    // A context that is not an Activity can only start an activity with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // False, since every path already sent its result inside onCall.
        return false
    }
}
