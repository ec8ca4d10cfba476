/*
 * Presenter contract: screens call attachView once set up and detachView on teardown.
 */
package com.galmetra.lib.base.base

interface IPresenter<V : IBaseView> {
    fun attachView(view: V)
    fun detachView()
}
