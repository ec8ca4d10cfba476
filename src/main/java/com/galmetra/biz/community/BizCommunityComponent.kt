/*
 * Registers a CC component named biz_community whose single action, community_intent_activity,
 * starts CommunityActivity and reports success; any other action name is answered with the
 * unsupported-action error, and the result is always sent before onCall returns.
 */
package com.galmetra.biz.community

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.community.ui.CommunityActivity

/**
 * 同事圈组件: community_intent_activity opens the colleague circle.
 */
class BizCommunityComponent : IComponent {

    override fun getName(): String {
        return "biz_community"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "community_intent_activity" -> {
                val context = cc.context
                context.startActivity(Intent(context, CommunityActivity::class.java).apply {
                    // A context that is not an Activity has no task to start into, so NEW_TASK is
                    // needed there.
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }
}
