/*
 * Lists the user's posts that are under review or rejected. The list is fetched again on every
 * onResume, so the rows are fresh when the user comes back from resending a post. A click on a row
 * checks its status and may open CommunitySendActivity. Every fetch is added to one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package com.galmetra.biz.community.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.CommunityModel
import com.galmetra.biz.community.ui.adapter.VerifyAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.exception.ExceptionHandle
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** 我的审核: my posts under review or rejected; a tap on a rejected one edits it and sends it again. */
class VerifyActivity : BaseActivity() {

    private val adapter = VerifyAdapter(mutableListOf())
    private val disposables = CompositeDisposable()

    override fun layoutId() = R.layout.biz_community_activity_list

    override fun initView() {
        setTitle(R.string.biz_community_verify)
        findViewById<RecyclerView>(R.id.rvCommunityList).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@VerifyActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Only rows with statusType 3 react to a tap, which the class comment calls the
            // rejected ones. Their statusId is sent as messageId and their text as messageContent,
            // so the send screen can edit that post.
            if (item.statusType == 3) {
                startActivity(Intent(mContext, CommunitySendActivity::class.java)
                    .putExtra("messageId", item.statusId)
                    .putExtra("messageContent", item.messageContent))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here and not in startLoad repeats the request after each return to the screen.
        // setList swaps the whole list, so old rows do not stay.
        disposables.add(CommunityModel().getVerifyList().subscribe({ adapter.setList(it) }, {
            ToastUtils.showShort(ExceptionHandle.handleMessage(it))
        }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
