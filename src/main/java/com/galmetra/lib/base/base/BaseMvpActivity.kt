package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import me.yokeyword.fragmentation.SupportActivity

/**
 * A screen of layoutId() with a presenter: once its view is set, initData, initView and startLoad
 * run in that order; a screen that initData finishes is not set up further.
 */
abstract class BaseMvpActivity<P : IPresenter<*>> : SupportActivity(), IBaseView {

    lateinit var mContext: Context

    val mPresenter: P by lazy { createPresenter()!! }

    abstract fun layoutId(): Int

    abstract fun createPresenter(): P?

    open fun initData() {}

    open fun initView() {}

    open fun startLoad() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(layoutId())
        (mPresenter as IPresenter<IBaseView>).attachView(this)
        initData()
        if (isFinishing) return
        initView()
        startLoad()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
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
