package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.galmetra.biz.mine.ui.popup.MineSignInPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * The mine tab for the other parts of the app: its fragment, the automatic daily sign-in and the
 * user's coin count.
 */
class BizMineComponent : IComponent {

    private val model get() = MineIndexModel()

    override fun getName(): String = "biz_mine"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "mine_new_instance_mine_index_fragment" ->
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(MineIndexFragment()))
            // Signs in; answers the sign-in popup, or null when the user had already signed in today.
            "mine_auto_sign_in" -> {
                model.saveSign().subscribe({
                    val popup = if (it.haveSign) null else MineSignInPopup(cc.context, it)
                    CC.sendCCResult(cc.callId, CCResult.successWithNoKey(popup))
                }, {
                    CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
                })
                return true
            }
            "mine_user_tbc_coin_count" -> {
                model.getUserStatisticsInfo(GlobalData.getInstance().userInfo?.userId ?: "").subscribe({
                    CC.sendCCResult(cc.callId, CCResult.successWithNoKey(it.coinAmount ?: 0))
                }, {
                    CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
                })
                return true
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }
}
