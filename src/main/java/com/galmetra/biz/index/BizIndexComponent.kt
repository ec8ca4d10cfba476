/*
 * Routes the CC calls sent to "biz_index": one action answers with the main screen's activity
 * class for the caller to start, another shows the publish pop-up over the caller's context, and
 * any other action name gets CC's unsupported-action error.
 */
package com.galmetra.biz.index

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.index.ui.IndexTabActivity
import com.galmetra.biz.index.ui.popup.IndexAddPopup
import com.galmetra.lib.base.utils.CCUtils

class BizIndexComponent : IComponent {

    override fun getName(): String = "biz_index"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // The caller starts the main screen from this class.
            "index_intent_index_tab_activity" ->
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(IndexTabActivity::class.java))
            // The publish (UGC) pop-up over the caller's activity.
            "index_intent_ugc_popup" -> if (!CCUtils.checkContextInstanceOfActivity(cc)) {
                IndexAddPopup(cc.context).showPopupWindow()
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // False tells CC that onCall has already sent its answer, so it waits for no later one.
        return false
    }
}
