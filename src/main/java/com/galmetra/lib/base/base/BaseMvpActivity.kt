package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus

/**
 * A screen of layoutId() with a presenter: once its view is set, initData, initView and startLoad
 * run in that order; a screen that initData finishes is not set up further. With useEventBus() the
 * screen receives EventBus events while it exists.
 */
abstract class BaseMvpActivity<P : IPresenter<*>> : SupportActivity(), IBaseView {

    lateinit var mContext: Context

    val mPresenter: P by lazy { createPresenter()!! }

    abstract fun layoutId(): Int

    abstract fun createPresenter(): P?

    open fun initData() {}

    open fun initView() {}

    open fun startLoad() {}

    open fun useEventBus(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(layoutId())
        (mPresenter as IPresenter<IBaseView>).attachView(this)
        if (useEventBus()) EventBus.getDefault().register(this)
        initData()
        if (isFinishing) return
        initView()
        startLoad()
    }

    override fun onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        mPresenter.detachView()
        super.onDestroy()
    }

    /** The title in the action bar (a theme with one, e.g. AppTheme.Titled). */
    fun setActTitle(title: String) {
        setTitle(title)
    }

    /** Shows the action bar's back arrow; it goes through onBackPressedSupport like the back key. */
    fun setLeftViewShowAndListener() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedSupport()
        return true
    }

    override fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {}

    override fun dismissLoading() {}
}
