/*
 * Drives the vertical feed: a ViewPager2 shows EndlessVideoAdapter's pages. Each page change tells
 * the previous page's holder to stop and may request the next page of videos. load() appends each
 * reply to the adapter's list and sets hasMore from whether the reply was empty, so an empty page
 * ends paging. current keeps the visible index, which the share result and onDestroy use to reach
 * the visible holder. All requests sit in one CompositeDisposable, disposed when the screen
 * closes.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.EndlessModel
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * 竖屏视频, the vertical short-video feed: one video a page, the next page loaded on reaching the
 * last. A video left, or the screen closed, reports its changed counts (destroyPlay). A share
 * (started for REQUEST_SHARE) is counted when the share sheet returns.
 */
class EndlessVideoActivity : BaseActivity() {

    companion object {
        const val REQUEST_SHARE = 1
    }

    private val page = PageBean()
    private val adapter = EndlessVideoAdapter(mutableListOf())
    private val disposables = CompositeDisposable()
    private var current = 0
    private var hasMore = true

    override fun layoutId() = R.layout.biz_endless_activity_video

    override fun initView() {
        findViewById<ViewPager2>(R.id.vpEndlessVideo).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = this@EndlessVideoActivity.adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The page being left gets destroyPlay before current moves; the first
                    // selection of position 0 equals current 0 and skips it.
                    if (position != current) holder(current)?.destroyPlay()
                    current = position
                    // Reaching the last page asks for more: with 10 videos shown, selecting
                    // position 9 raises pageNo and loads. After an empty reply hasMore is false
                    // and no further request goes out.
                    if (position == this@EndlessVideoActivity.adapter.itemCount - 1 && hasMore) {
                        page.pageNo++
                        load()
                    }
                }
            })
        }
    }

    override fun startLoad() {
        load()
    }

    private fun load() {
        disposables.add(EndlessModel().getVideoList(page).subscribe({
            hasMore = it.isNotEmpty()
            val start = adapter.data.size
            adapter.data.addAll(it)
            // Inserting only the new range keeps existing pages bound: with 10 shown and 10
            // received, items 10 to 19 are inserted.
            adapter.notifyItemRangeInserted(start, it.size)
        }, {
            ToastUtils.showShort(ExceptionHandle.handleMessage(it))
        }))
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child 0. The result is null when that
     * position's holder is not laid out.
     */
    private fun holder(position: Int) = (findViewById<ViewPager2>(R.id.vpEndlessVideo).getChildAt(0) as RecyclerView)
        .findViewHolderForAdapterPosition(position) as? EndlessVideoItemViewHolder

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed share (RESULT_OK) is counted, on whichever page is current when the
        // sheet returns.
        if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK) holder(current)?.countShare()
    }

    override fun onDestroy() {
        // The visible page reports its counts before the requests are disposed.
        holder(current)?.destroyPlay()
        disposables.dispose()
        super.onDestroy()
    }
}
