/*
 * Shows the current user's message feed in one list. startLoad asks CommunityModel for the feed
 * and puts the answer into the adapter. The subscription is kept in a CompositeDisposable that is
 * disposed in onDestroy.
 */
package com.galmetra.biz.community.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.CommunityModel
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.exception.ExceptionHandle
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** 我的消息: the comments, likes and rewards on my posts, and their review results. */
class SelfFeedActivity : BaseActivity() {

    private val adapter = SelfFeedAdapter(mutableListOf())
    private val disposables = CompositeDisposable()

    override fun layoutId() = R.layout.biz_community_activity_list

    override fun initView() {
        setTitle(R.string.biz_community_self_feed)
        findViewById<RecyclerView>(R.id.rvCommunityList).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@SelfFeedActivity.adapter
        }
    }

    override fun startLoad() {
        // setList replaces whatever the adapter held. On failure, ExceptionHandle turns the
        // throwable into the toast text, and the list keeps its old rows.
        disposables.add(CommunityModel().getSelfFeedList().subscribe({ adapter.setList(it) }, {
            ToastUtils.showShort(ExceptionHandle.handleMessage(it))
        }))
    }

    override fun onDestroy() {
        // Disposing before the base teardown stops a late answer from touching the adapter of a
        // finished screen.
        disposables.dispose()
        super.onDestroy()
    }
}
