/*
 * Shows a centered dialog of second-level course categories in a three-column grid and reports the
 * choice through functionOfSecond. Callers fill the shared data list and set parentCategoryId
 * before showing, and showPopupWindow then redraws the grid from that list. Tapping a cell sends
 * its categoryId and position, tapping the All label sends parentCategoryId with a null position,
 * and both close the popup.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.ElsCategoryBean
import com.galmetra.biz.course.ui.adapter.CourseCenterSecondCategoryAdapter
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

//课程中心二级分类弹框
class CourseCenterSecondCategoryPopup(context: Context, var functionOfSecond: ((categoryId: String?, categoryPos: Int?) -> Unit)? = null) :
    BasePopupWindow(context) {

    var parentCategoryId: String? = null
    /**
     * Callers fill this list, and the adapter is given this same list, so changes show up once
     * showPopupWindow or refreshPopup notifies it.
     */
    val data: ArrayList<ElsCategoryBean> by lazy {
        arrayListOf()
    }
    private val courseCenterSecondCategoryAdapter: CourseCenterSecondCategoryAdapter by lazy {
        CourseCenterSecondCategoryAdapter(data)
    }

    init {
        contentView.run {
            popupGravity = Gravity.CENTER
            // Outside taps don't close it, so within this class only the cancel icon, the All
            // label or a cell closes it.
            isOutSideDismiss = false

            findViewById<ImageView>(R.id.ivSecondCategoryCancel).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.tvSecondCategoryPopupAll).setOnClickListener {
                // A null position marks the All choice, which sets it apart from every child
                // index.
                functionOfSecond?.invoke(parentCategoryId, null)
                dismiss()
            }
            findViewById<RecyclerView>(R.id.rvSecondCategoryPopup).apply {
                layoutManager = GridLayoutManager(context, 3)
                adapter = courseCenterSecondCategoryAdapter.apply {
                    // Reads the adapter's own list at the tapped index; in the 3-column grid,
                    // position 4 is the middle cell of the second row.
                    setOnItemClickListener { adapter, view, position ->
                        functionOfSecond?.invoke(this.data[position].categoryId, position)
                        dismiss()
                    }
                }
            }
        }
    }

    override fun showPopupWindow() {
        super.showPopupWindow()
        courseCenterSecondCategoryAdapter.notifyDataSetChanged()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_center_second_category_popup_layout)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }

    /**
     * Lets callers redraw after changing data while the popup is already open.
     */
    fun refreshPopup() {
        courseCenterSecondCategoryAdapter.notifyDataSetChanged()
    }
}
