/*
 * Builds a centred sign-in pop-up whose two texts are filled once, in init, from the sign-in
 * answer; the OK button dismisses it.
 */
package com.galmetra.biz.mine.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.ResUtils
import razerdp.basepopup.BasePopupWindow

/**
 * "Signed in": the credit the sign-in added and the days signed in a row.
 */
class MineSignInPopup(context: Context, signInInfoBean: SignInInfoBean) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.CENTER)
        // The credit string takes two numbers: the credit this sign-in added, and GlobalData's
        // credit as read when the pop-up is built.
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupCredit).text = ResUtils.getString(
            R.string.biz_mine_sign_in_popup_credit, signInInfoBean.credit, GlobalData.getInstance().credit
        )
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupDays).text =
            ResUtils.getString(R.string.biz_mine_sign_in_popup_days, signInInfoBean.continuousDays)
        contentView.findViewById<View>(R.id.btnMineSignInPopupOk).setOnClickListener { dismiss() }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.biz_mine_sign_in_popup)
}
