/*
 * Shows all headline channels in a panel that slides up from the bottom, and reports the position
 * of the tapped channel to the caller. Touching outside does not close it; only the close icon or
 * a channel tap does, and a tap dismisses before the callback runs. The adapter and its click
 * handler are wired once in init. Each showPopupWindow call replaces the channel list and the
 * callback, so one instance can be shown again with new data.
 */
package com.galmetra.biz.task.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.utils.FlowLayoutManager

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 *  资讯分类弹窗
 */
class TaskHeadlineClassifyPopup(context: Context) : BasePopupWindow(context) {
    /**
     * This is the list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same list object.
     */
    private val listData: ArrayList<HeadlineChannel> by lazy { arrayListOf<HeadlineChannel>() }
    private val listAdapter: ClassifyAdapter by lazy { ClassifyAdapter(listData) }
    /**
     * Null until the first showPopupWindow call; the safe call means a click before then only
     * dismisses.
     */
    private var onClickMethod: ((position: Int) -> Unit)? = null

    init {
        setPopupGravity(Gravity.BOTTOM)
        setOutSideDismiss(false)
        contentView.findViewById<ImageView>(R.id.ivTaskHeadlineClassifyClose).setOnClickListener { dismiss() }
        contentView.findViewById<RecyclerView>(R.id.rcTaskHeadlineClassify).apply {
            layoutManager = FlowLayoutManager()
            listAdapter.setOnItemClickListener { _, _, position ->
                dismiss()
                // The position refers to the list passed to the most recent showPopupWindow call,
                // so the caller maps it back through its own copy.
                onClickMethod?.invoke(position)
            }
            adapter = listAdapter
        }
    }

    /**
     *  @param data  所有资讯类别
     *  @param onClick 点击回调
     */
    fun showPopupWindow(data: List<HeadlineChannel>, onClick: (position: Int) -> Unit) {
        // The popup is shown before its rows are refilled, so the data swap and redraw happen
        // while it is already on screen.
        super.showPopupWindow()
        // Replacing the contents and calling notifyDataSetChanged redraws every row. An empty data
        // list leaves the popup with no channels but still open.
        listData.clear()
        listData.addAll(data)
        listAdapter.notifyDataSetChanged()
        this.onClickMethod = onClick
    }

    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

    override fun onCreateDismissAnimation(): Animation = AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()

    override fun onCreateContentView(): View =
            createPopupById(R.layout.biz_task_headline_classify_popup_layout)

    private class ClassifyAdapter(data: MutableList<HeadlineChannel>) : BaseQuickAdapter<HeadlineChannel, BaseViewHolder>(R.layout.biz_task_headline_classify_popup_item_layout, data) {
        override fun convert(holder: BaseViewHolder, item: HeadlineChannel) {
            holder.itemView.findViewById<TextView>(R.id.tvTaskHeadlineClassifyItemName).text = item.channelName
        }
    }
}
