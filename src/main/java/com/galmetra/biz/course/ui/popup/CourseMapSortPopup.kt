/*
 * Shows a bottom-aligned list of sort options at an anchor view, highlights the option at
 * currentPosition, and reports a new choice through a listener. Each showPopupWindow call takes
 * the selected index and listener, redraws the rows so the highlight moves, and replaces the item
 * click handler. Every tap closes the popup, but the listener runs only when the tapped row
 * differs from the index passed to that showing.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

//地图排序弹窗
class CourseMapSortPopup(context: Context, val data: List<String>) : BasePopupWindow(context) {

    /**
     * Index of the highlighted row. It is set on every showing and read by the adapter when
     * binding rows.
     */
    private var currentPosition = 0
    private val rcAdapter by lazy {
        // Built lazily on its first use in init, from the constructor's list.
        SortListAdapter(data)
    }

    init {
        contentView.run {
            popupGravity = Gravity.BOTTOM
            isAlignBackground = true

            findViewById<RecyclerView>(R.id.rcMapSortPopup).apply {
                adapter = rcAdapter
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(RecycleViewDivider())
            }
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_map_sort_popup)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toShow()
    }

    fun showPopupWindow(anchorView: View, index: Int, listener: (Int) -> Unit) {
        super.showPopupWindow(anchorView)
        // Set before notifying so every rebound row compares against the new index.
        this.currentPosition = index
        rcAdapter.notifyDataSetChanged()
        // Registered again on each showing so the click handler calls the latest listener.
        rcAdapter.setOnItemClickListener { adapter, view, position ->
            this@CourseMapSortPopup.dismiss()
            // Shown with index 2, tapping row 2 only closes the popup, while tapping row 0 also
            // calls listener(0).
            if (position != currentPosition) {
                rcAdapter.notifyDataSetChanged()
                listener(position)
            }
        }
    }

    /**
     * Declared inner so convert can read the popup's currentPosition. The list is copied into a
     * mutable one for BaseQuickAdapter.
     */
    inner class SortListAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.biz_course_map_sort_popup_item, data.toMutableList()
    ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.run {
                this.findViewById<TextView>(R.id.tvMapSortPopupTitle).text = item
                // The highlight color marks the row matching currentPosition. The else branch
                // resets recycled views that were highlighted before.
                if (holder.adapterPosition == currentPosition) {
                    findViewById<TextView>(R.id.tvMapSortPopupTitle).setTextColor(ResUtils.getColor(R.color.biz_course_index_indicator_end_color))
                } else {
                    findViewById<TextView>(R.id.tvMapSortPopupTitle).setTextColor(ResUtils.getColor(R.color.gray_3))
                }
            }
        }
    }
}
