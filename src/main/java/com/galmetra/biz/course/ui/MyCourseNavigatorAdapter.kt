/*
 * Builds the tab strip for the course screen: three titles of equal width and a line indicator of
 * fixed width. Tapping a title moves the host activity's ViewPager2 to the page with the same
 * index. The navigator library builds the titles from getCount and getTitleView, and the indicator
 * from getIndicator. The only state held is the host activity, and the pager is looked up in it on
 * each click.
 */
package com.galmetra.biz.course.ui

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.biz.course.R
import com.galmetra.lib.base.utils.ResUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 我的课程的导航适配器
 *
 * @param activity 宿主页面
 */
class MyCourseNavigatorAdapter(
        private val activity: MyCourseActivity,
) : CommonNavigatorAdapter() {

    /**
     * This is the fixed tab count. getTitleView divides the screen width by it, and any index
     * outside 0..2 gets an empty title.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val title = ColorTransitionPagerTitleView(context)
        // This is integer division by count. On a 1080 px wide screen each title is 360 px, so the
        // three titles fill the width exactly.
        title.width = ScreenUtils.getScreenWidth() / count
        title.normalColor = ResUtils.getColor(R.color.gray_6)
        title.selectedColor = ResUtils.getColor(R.color.gray_3)
        title.text = when (index) {
            0 -> "安排课程"
            1 -> "学习地图"
            2 -> "自选课程"
            else -> ""
        }
        // The index is captured for each title, so a click selects the page at the same position.
        title.setOnClickListener { this.onTitleClick(this.activity, index, it) }
        return title
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY makes the line use lineWidth instead of the title width, so it stays 20
            // dp long under every title.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineWidth = SizeUtils.dp2px(20f).toFloat()
            setColors(ResUtils.getColor(R.color.red_remind))
        }
    }

    /**
     * 点击标题时切换到对应的页面
     *
     * @param activity 我的课程的页面
     * @param position 当前的标识
     * @param view 当前的视图
     */
    private fun onTitleClick(
            activity: MyCourseActivity,
            position: Int,
            view: View,
    ) {
        // This relies on the activity layout holding a ViewPager2 with this id whose page order
        // matches the title indexes.
        activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment).currentItem = position
    }
}
