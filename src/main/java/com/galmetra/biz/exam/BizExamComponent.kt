package com.galmetra.biz.exam

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.exam.ui.ExerJSBridgeActivity

/**
 * 考试练习组件: opens the exercise page for the paper the caller put in the weak data under
 * "exam_or_exer_paper_info_data". The param "exer_jsbridge_intent_bundle_data" goes to the page as
 * the extra of the same name.
 */
class BizExamComponent : IComponent {

    override fun getName(): String {
        return "biz_exam"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "exer_intent_to_exer_js_bridge_activity" -> intent2ExerJSBridgeActivity(cc)
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }

    private fun intent2ExerJSBridgeActivity(cc: CC) {
        val context = cc.context
        val intent = Intent(context, ExerJSBridgeActivity::class.java).apply {
            putExtra("exer_jsbridge_intent_bundle_data",
                cc.getParamItem<Bundle?>("exer_jsbridge_intent_bundle_data") ?: Bundle())
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
