package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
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

    /** The title in the action bar (a theme with one, e.g. AppTheme.Titled). */
    fun setActTitle(@StringRes id: Int) {
        setTitle(id)
    }

    /** Shows the action bar's back arrow; it goes through onBackPressedSupport like the back key. */
    fun setLeftViewShowAndListener() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedSupport()
        return true
    }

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
