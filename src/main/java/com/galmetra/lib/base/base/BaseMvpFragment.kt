package com.galmetra.lib.base.base

import android.os.Bundle
import android.view.View
import android.widget.Toast

/**
 * A BaseFragment with a presenter: the fragment is the presenter's view from the time its view
 * exists until it is destroyed.
 */
abstract class BaseMvpFragment<P : IPresenter<*>> : BaseFragment(), IBaseView {

    val mPresenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (mPresenter as IPresenter<IBaseView>).attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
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
