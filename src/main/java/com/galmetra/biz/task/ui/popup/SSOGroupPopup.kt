/*
 * Shows a list of SSODataBean entries in a popup anchored to a view, sliding in from the top, and
 * reports the chosen entry to the caller. The changeImageState callback gets false when the popup
 * is shown and true whenever it goes through dismiss(), including after an item click. A click
 * dismisses first, then looks the entry up by position in data. That lookup lines up with the
 * adapter rows because the adapter holds the same entries in the same order.
 */
package com.galmetra.biz.task.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.SSODataBean
import com.galmetra.lib.base.utils.ResUtils

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class SSOGroupPopup(context: Context, val data: List<SSODataBean>, private val changeImageState: (shouldChange: Boolean) -> Unit) : BasePopupWindow(context) {
    /**
     * Created on first use, which is the adapter assignment in init.
     */
    private val rcAdapter: GroupListAdapter by lazy {
        GroupListAdapter(data)
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        setAlignBackground(true)
        contentView.findViewById<RecyclerView>(R.id.rcTaskSSoPopup).apply {
            adapter = rcAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    fun showPopupWindow(anchorView: View, listener: (data: SSODataBean) -> Unit) {
        super.showPopupWindow(anchorView)
        changeImageState(false)
        // The click listener is set again on every show, so only the listener from the latest call
        // is invoked.
        rcAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // position indexes data directly, so data and the adapter rows must stay the same
            // length and order.
            listener(data[position])
        }
    }

    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_TOP).toShow()

    override fun onCreateDismissAnimation(): Animation = AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_TOP).toDismiss()

    override fun onCreateContentView(): View = createPopupById(R.layout.biz_task_sso_popup)


    /**
     * Restores the image state before the dismiss animation starts; item clicks reach this path
     * too.
     */
    override fun dismiss() {
        changeImageState(true)
        super.dismiss()
    }

    private class GroupListAdapter(data: List<SSODataBean>) : BaseQuickAdapter<SSODataBean, BaseViewHolder>(R.layout.biz_task_sso_popup_item, data.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: SSODataBean) {
            // The color is set in both branches because a recycled holder would otherwise keep the
            // previous row's color. The row matching the signed-in user's corpCode is highlighted
            // in the primary color, and every other row is gray.
            if (GlobalData.getInstance().userInfo?.corpCode == item.corpCode) {
                holder.itemView.findViewById<TextView>(R.id.tvSSoPopupTitle).setTextColor(ResUtils.getColor(R.color.colorPrimary))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvSSoPopupTitle).setTextColor(ResUtils.getColor(R.color.gray_3))
            }
            holder.itemView.findViewById<TextView>(R.id.tvSSoPopupTitle).text = item.name
        }
    }
}
