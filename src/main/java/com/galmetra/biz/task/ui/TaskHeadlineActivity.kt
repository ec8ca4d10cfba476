/*
 * Lists headline news titles under a channel row that opens a channel picker. onCreate requests
 * the channels and the unfiltered news at the same time. Picking a channel in the popup relabels
 * the row and reloads the list with that channel's id. Every subscription goes into one
 * CompositeDisposable, which onDestroy clears.
 */
package com.galmetra.biz.task.ui

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.TaskIndexModel
import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.ui.popup.TaskHeadlineClassifyPopup
import com.galmetra.lib.base.weiget.RecycleViewDivider

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The headline news, opened from the task tab's ticker: all of them at first; the channel row
 * opens the channel popup, and a pick shows that channel's news.
 */
class TaskHeadlineActivity : BaseAppCompatActivity() {

    private val taskIndexModel by lazy { TaskIndexModel() }
    private val disposables = CompositeDisposable()
    /**
     * Filled by the channel request; the position the popup hands back is used as an index into
     * this list.
     */
    private val channels = ArrayList<HeadlineChannel>()
    /**
     * Binds only the title of each HeadlineNewsBean; newsId is not shown.
     */
    private val newsAdapter = object : BaseQuickAdapter<HeadlineNewsBean, BaseViewHolder>(R.layout.biz_task_headline_item) {
        override fun convert(holder: BaseViewHolder, item: HeadlineNewsBean) {
            holder.setText(R.id.tvTaskHeadlineItemTitle, item.title)
        }
    }
    /**
     * Built on the first tap of the channel row, not when the screen opens.
     */
    private val classifyPopup by lazy { TaskHeadlineClassifyPopup(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_task_title_headline)
        setContentView(R.layout.biz_task_headline_activity)

        findViewById<RecyclerView>(R.id.rvTaskHeadlineList).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(RecycleViewDivider())
            adapter = newsAdapter
        }
        findViewById<TextView>(R.id.tvTaskHeadlineChannel).setOnClickListener {
            // The popup gets the channels loaded so far, so before the channel request answers it
            // gets an empty list.
            classifyPopup.showPopupWindow(channels) { position ->
                findViewById<TextView>(R.id.tvTaskHeadlineChannel).text = channels[position].channelName
                loadNews(channels[position].channelId)
            }
        }

        // A failed channel request is ignored and the list stays as it was; a success replaces its
        // contents.
        disposables.add(taskIndexModel.getHeadlineChannels().subscribe({
            channels.clear()
            channels.addAll(it.bizResult)
        }, {}))
        // The null goes into the request map as channelId, for the first, unfiltered load.
        loadNews(null)
    }

    private fun loadNews(channelId: String?) {
        disposables.add(taskIndexModel.getHeadlineNews(channelId).subscribe({
            // setList replaces all rows; a failed request leaves the rows shown before.
            newsAdapter.setList(it.bizResult)
        }, {}))
    }

    override fun onDestroy() {
        // Disposes every pending request before the activity is torn down, so no late reply
        // reaches the adapter.
        disposables.clear()
        super.onDestroy()
    }
}
