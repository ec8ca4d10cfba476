/*
 * Hosts the app square screen: a four-column grid backed by AppSquareAdapter, plus a title bar
 * styled each time the fragment becomes visible. startLoad asks the presenter for the app list.
 * The presenter is expected to store the result in GlobalData before it calls
 * getListMobileAppByConditionNewResult, which then swaps that list into the adapter. A tap hands
 * the whole tapped bean, as JSON, to the discover component so it can open the app.
 */
package com.galmetra.discover.ui

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.discover.R
import com.galmetra.discover.mvp.contract.AppSquareContract
import com.galmetra.discover.mvp.presenter.AppSquarePresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpFragment

/**
 * 便捷功能Module
 */
class AppSquareFragment : BaseMvpFragment<AppSquarePresenter>(), AppSquareContract.View {

    /**
     * Lazy, so the adapter and its first GlobalData snapshot are only created once initView needs
     * them.
     */
    private val appSquareAdapter by lazy { AppSquareAdapter() }

    override fun layoutId(): Int = R.layout.biz_discover_app_square_activity

    override fun createPresenter(): AppSquarePresenter = AppSquarePresenter()

    override fun initView() {
        // The !! throws if the fragment's view is not yet created, so initView must run after the
        // layout is inflated.
        val mRecyclerView = view?.findViewById<RecyclerView>(R.id.rvAppSquare)!!

        mRecyclerView.layoutManager = GridLayoutManager(mContext, 4)
        appSquareAdapter.setOnItemClickListener { _, _, position ->
            appSquareAdapter.getItem(position)?.let {
                val appName = CC.obtainBuilder("biz_discover_provide")
                        .setActionName("discover_request_get_appdefault_name")
                        .setContext(mContext)
                        .setParams(mapOf("appName" to appSquareAdapter.data[position].appName,
                                "appCode" to appSquareAdapter.data[position].appCode))
                        .build()
                        .call()
                        .getDataItemWithNoKey<String>()

                // The tapped bean is serialized in full with Gson and sent as the unkeyed
                // parameter. The receiving action must parse the same MobileAppBean JSON shape.
                CC.obtainBuilder("biz_discover_provide")
                        .setActionName("discover_request_open_app")
                        .setContext(mContext)
                        .setParamWithNoKey(GsonUtils.toJson(it))
                        .build()
                        .call()
            }
        }
        mRecyclerView.adapter = appSquareAdapter
    }

    /**
     * Runs on every visibility change, so the status bar stays dark-font and padded under the
     * title bar after returning from other screens.
     */
    override fun onSupportVisible() = ImmersionBar.with(this).run {
        titleBar(view?.findViewById<View>(R.id.clAppSquareTitle))
        statusBarDarkFont(true)
        init()
    }

    override fun startLoad() {
        // The request arguments are a scope of "ALL", the platform "android", and the installed
        // app's version name.
        mPresenter.getListMobileAppByConditionNew("ALL",
                "android",
                AppUtils.getAppVersionName())
    }

    override fun getListMobileAppByConditionNewResult() {
        // Re-reads the shared list instead of taking a parameter, so the presenter must have
        // updated GlobalData before this callback.
        appSquareAdapter.setNewInstance(GlobalData.getInstance().allMobileAppList)
    }

}
