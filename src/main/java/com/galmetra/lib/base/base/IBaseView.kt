package com.galmetra.lib.base.base

/**
 * The view of an MVP screen, as its presenter sees it.
 */
interface IBaseView {
    fun showToast(msg: String)
    fun showLoading()
    fun dismissLoading()
    fun showMessage(msg: String)
}
