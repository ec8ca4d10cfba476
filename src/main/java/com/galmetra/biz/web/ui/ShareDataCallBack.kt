package com.galmetra.biz.web.ui

import com.blankj.utilcode.util.GsonUtils
import com.galmetra.lib.jsbridge.CallBackFunction
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils

/**
 * The page's answer to "getShareData" (JSON of JSBridgeHandlerUtils.ShareData): shares it.
 */
class ShareDataCallBack(private val activity: TbcWebActivity) : CallBackFunction<Any?> {
    override fun onCallBack(data: Any?) {
        JSBridgeHandlerUtils.share(activity, GsonUtils.fromJson(data as? String, JSBridgeHandlerUtils.ShareData::class.java))
    }
}
