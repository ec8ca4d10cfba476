package com.galmetra.biz.index.ui

import com.blankj.utilcode.util.StringUtils
import com.galmetra.lib.base.utils.TbcSPUtils

/** Whether the user logged in with WeChat: only that login keeps "wechat_open_id". */
fun checkWeChatLogin(): Boolean = !StringUtils.isEmpty(TbcSPUtils.getSP().getString("wechat_open_id", ""))
