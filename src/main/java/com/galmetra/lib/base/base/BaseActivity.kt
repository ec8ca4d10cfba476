package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import me.yokeyword.fragmentation.SupportActivity

/**
 * A screen of layoutId(): onBeforeSuperCreate runs before the window is set up; then the content
 * view is set and initImmersionBar, initData, initView and startLoad run in that order.
 */
abstract class BaseActivity : SupportActivity() {

    lateinit var mContext: Context

    val mHandler = Handler(Looper.getMainLooper())

    abstract fun layoutId(): Int

    abstract fun initView()

    open fun onBeforeSuperCreate() {}

    open fun initImmersionBar() {}

    open fun initData() {}

    open fun startLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        onBeforeSuperCreate()
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(layoutId())
        initImmersionBar()
        initData()
        initView()
        startLoad()
    }
}
