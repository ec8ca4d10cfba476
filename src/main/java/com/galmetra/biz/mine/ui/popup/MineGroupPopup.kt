/*
 * Lists the group's companies in a RecyclerView inside a pop-up at the bottom of the screen. The
 * adapter and the tap handler share the list passed in, so a tapped position maps straight to its
 * GroupBean. The tap handler is set anew each time the pop-up is shown.
 */
package com.galmetra.biz.mine.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.ResUtils
import razerdp.basepopup.BasePopupWindow

/**
 * Drop-down list of the companies of the user's group; the user's own is highlighted.
 */
class MineGroupPopup(context: Context, val list: MutableList<GroupBean>) : BasePopupWindow(context) {

    private val groupAdapter = GroupListAdapter(list)

    init {
        setPopupGravity(Gravity.BOTTOM)
        contentView.findViewById<RecyclerView>(R.id.rvMineGroupPopup).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }
    }

    /** A tap dismisses the popup and hands the company to listener. */
    fun showPopupWindow(anchorView: View, listener: (GroupBean) -> Unit) {
        // Replaces any earlier listener, so only the listener of the latest showing receives taps.
        groupAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // position indexes list itself, which is also the adapter's data.
            listener(list[position])
        }
        super.showPopupWindow(anchorView)
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.biz_mine_group_popup)

    private class GroupListAdapter(data: MutableList<GroupBean>) :
        BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.biz_mine_group_popup_item, data) {
        override fun convert(holder: BaseViewHolder, item: GroupBean) {
            val name = holder.getView<TextView>(R.id.tvMineGroupPopupName)
            name.text = item.corpName
            // Uses the primary colour for the company whose corpCode equals the stored user's, and
            // grey for the rest. With no stored user, the left side is null, so a company with a
            // null corpCode is highlighted.
            name.setTextColor(
                ResUtils.getColor(
                    if (GlobalData.getInstance().userInfo?.corpCode == item.corpCode) R.color.colorPrimary else R.color.gray_3
                )
            )
        }
    }
}
