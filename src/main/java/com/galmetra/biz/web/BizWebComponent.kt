/*
 * Registers a CC component named biz_web that opens one of several web page activities when
 * another module calls it. onCall accepts only the action web_intent_to_web_activity and reads an
 * unkeyed WebType parameter to choose the activity; any other action gets an unsupported-action
 * error. Each launcher forwards the caller's web_intent_data Bundle as an extra under the same
 * key. It sends a success result right after starting the activity, so success means the launch
 * was issued, not that the page finished. Two types launch for a result from the calling Activity:
 * WEB_COURSE with code 511, and ONLY_FOR_RESULT with a code the caller supplies.
 */
package com.galmetra.biz.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.web.ui.AnnualBill2019WebActivity
import com.galmetra.biz.web.ui.AntiScreencastWebActivity
import com.galmetra.biz.web.ui.NoTitleBarWebActivity
import com.galmetra.biz.web.ui.PlayBackstageWebActivity
import com.galmetra.biz.web.ui.TbcWebActivity
import com.galmetra.biz.web.ui.WebCourseWebActivity
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.CCUtils

/**
 * web使用组件化通信的框架cc
 */

class BizWebComponent : IComponent {

    /**
     * Callers must use exactly this name to reach onCall.
     */
    override fun getName(): String {
        return "biz_web"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        // A null WebType, or any type not matched below, falls to the else branch and opens the
        // plain TbcWebActivity.
        when (actionName) {
            "web_intent_to_web_activity" ->
                when (cc.getParamItemWithNoKey<WebBizConstant.WebType?>()) {
                    WebBizConstant.WebType.WEB_COURSE ->  intent2OnlineVideoCourseWebActivity(cc,context)
                    WebBizConstant.WebType.ANNUAL_BILL -> intent2AnnualBill2019WebActivity(cc, context)
                    WebBizConstant.WebType.PLAY_BACKSTAGE -> intent2PlayBackstageWebActivity(cc, context)
                    WebBizConstant.WebType.ONLY_FOR_RESULT -> intent2TbcWebActivityForResult(cc, context)
                    WebBizConstant.WebType.TRANSPARENT_STATUS_BAR -> intent2NoTitleBarWebActivity(cc, context)
                    WebBizConstant.WebType.ANTI_SCREENCAST -> intent2AntiScreencastWebActivity(cc, context)
                    else -> intent2TbcWebActivity(cc, context)
                }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // Returning false tells CC that no result will be sent later; each branch above sends its
        // result, or returns early, before this line.
        return false
    }

    /**
     * 启动网页课程WebActivity
     */
    private fun intent2OnlineVideoCourseWebActivity(cc: CC, context: Context) {
        // When this check returns true, the helper stops here without starting an activity or
        // sending a success result from this method. The same pattern opens every launcher below.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        (context as Activity).startActivityForResult(Intent(context, WebCourseWebActivity::class.java).apply {
            // A missing web_intent_data gives an empty Bundle, so the target always receives the
            // extra. The Activity cast is needed because startActivityForResult belongs to
            // Activity, and the result comes back to that Activity under request code 511.
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        }, 511)

        CC.sendCCResult(cc.callId, CCResult.success())
    }


    /**
     * 启动年度账单WebActivity
     */
    private fun intent2AnnualBill2019WebActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        // Started from the plain Context, so no result comes back to the caller.
        context.startActivity(Intent(context, AnnualBill2019WebActivity::class.java).apply {
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        })

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 启动PlayBackstageWebActivity
     */
    private fun intent2PlayBackstageWebActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        context.startActivity(Intent(context, PlayBackstageWebActivity::class.java).apply {
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        })

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 仅带有返回回调的TbcWebActivity
     */
    private fun intent2TbcWebActivityForResult(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        (context as Activity).startActivityForResult(Intent(context, TbcWebActivity::class.java).apply {
            // The request code comes from web_intent_request_code and defaults to 0. The stored
            // value must be an Int for the cast to succeed, and the calling Activity receives the
            // result under that code.
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        }, cc.getParamItem("web_intent_request_code", 0) as Int)

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * WEB Activity 不带标题栏
     */
    private fun intent2NoTitleBarWebActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        context.startActivity(Intent(context, NoTitleBarWebActivity::class.java).apply {
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        })

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 启动防录屏WebActivity
     */
    private fun intent2AntiScreencastWebActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        context.startActivity(Intent(context, AntiScreencastWebActivity::class.java).apply {
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        })

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 通用Web Activity
     */
    private fun intent2TbcWebActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        // This is the fallback for null or unmatched WebType values, and it uses the same
        // TbcWebActivity as ONLY_FOR_RESULT but without a result.
        context.startActivity(Intent(context, TbcWebActivity::class.java).apply {
            putExtra("web_intent_data", cc.getParamItem("web_intent_data", Bundle()))
        })

        // Sent before onCall returns, which is why onCall returns false.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
