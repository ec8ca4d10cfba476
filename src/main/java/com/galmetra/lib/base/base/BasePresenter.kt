package com.galmetra.lib.base.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds the view while it is attached; the requests added with addSubscription are disposed when
 * it goes.
 */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    var mRootView: V? = null

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        mRootView = view
    }

    override fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
