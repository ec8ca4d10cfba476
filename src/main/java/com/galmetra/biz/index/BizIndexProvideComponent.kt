package com.galmetra.biz.index

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent

/**
 * What the main screen asks of the other parts: the home tab's fragment, and the tab taps.
 */
class BizIndexProvideComponent : IComponent {

    override fun getName(): String = "biz_index_provide"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // The fragment of biz_home, or the error of that call.
            "index_tab_home_provide" -> CC.sendCCResult(cc.callId,
                CC.obtainBuilder("biz_home")
                    .setActionName("home_new_instance_home_index_fragment")
                    .build()
                    .call())
            // Taps on the tabs: nothing is collected.
            "index_event_collection_task_provide",
            "index_event_collection_resources_provide",
            "index_event_collection_discover_provide",
            "index_event_collection_mine_provide" -> CC.sendCCResult(cc.callId, CCResult.success())
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }
}
