/*
 * Routes CC calls addressed to "biz_discover" by action name: one action inflates an app-square
 * item layout and returns its child view ids with the view, two actions open AppSquareActivity,
 * and one returns a new AppSquareFragment. Any other action gets an unsupported-action error. Each
 * handler first runs CCUtils.checkContextInstanceOfActivity and stops there if it returns true.
 * Otherwise it replies through CC.sendCCResult, keyed by the call's id.
 */
package com.galmetra.discover

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.discover.ui.AppSquareActivity
import com.galmetra.discover.ui.AppSquareFragment
import com.galmetra.lib.base.utils.CCUtils

class BizDiscoverComponent:IComponent {
    /**
     * Callers must pass this exact name to CC.obtainBuilder to reach onCall.
     */
    override fun getName(): String {
        return "biz_discover"
    }

    override fun onCall(cc: CC): Boolean {
        val mCCContext = cc.context
        when (cc.actionName) {
            "discover_action_obtain_layout_item" -> obtainViewId(cc, mCCContext)
            "discover_action_home_open_other_app_module_all" -> openOtherAppModuleAll(cc, mCCContext)
            "discover_intent_activity" -> intent2AppSquareActivity(cc, mCCContext)
            "task_new_instance_app_square_fragment" -> CC.sendCCResult(cc.callId, CCResult.successWithNoKey(AppSquareFragment()))
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // Each branch replies before this line runs, so false tells CC that no result will be sent
        // later.
        return false
    }

    /**
     * obtain ViewId
     */
    private fun obtainViewId(cc: CC, mCCContext: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Inflating with a null root leaves the view unattached, so the caller can add it to its
        // own parent.
        val mView = View.inflate(mCCContext, R.layout.biz_discover_app_square_items, null)

        val textId: TextView = mView.findViewById(R.id.tvDiscoverAppSquareName)
        val imageId: ImageView = mView.findViewById(R.id.ivDiscoverAppSquareIcon)
        val parentId: ConstraintLayout = mView.findViewById(R.id.clParent)

        // The ids are resource ids, so a caller can look up each child in the returned "view" with
        // findViewById.
        val idBundle = mapOf(
            "textId" to textId.id,
            "imageId" to imageId.id,
            "parentId" to parentId.id,
            "view" to mView
        )
        CC.sendCCResult(cc.callId, CCResult.success(idBundle))
    }

    /**
     * Replies with success unless the caller context check handles the call.
     */
    private fun intent2AppSquareActivity(cc: CC, mCCContext: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        mCCContext.startActivity(Intent(mCCContext, AppSquareActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * Replies with success unless the caller context check handles the call.
     */
    private fun openOtherAppModuleAll(cc: CC, mCCContext: Context) {

        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        // Opens the same screen as intent2AppSquareActivity, so either action name reaches
        // AppSquareActivity.
        mCCContext.startActivity(Intent(mCCContext, AppSquareActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
