/*
 * Answers CC component calls addressed to biz_home; the one known action returns a new
 * HomeIndexFragment as its result, and every other action gets an unsupported-action error.
 */
package com.galmetra.biz.home

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.home.ui.HomeIndexFragment

class BizHomeComponent : IComponent {

    override fun getName(): String = "biz_home"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "home_new_instance_home_index_fragment" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(HomeIndexFragment()))
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // Both branches have already sent their result inside this call, so false is returned.
        return false
    }
}
