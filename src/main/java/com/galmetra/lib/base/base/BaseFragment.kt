/*
 * Inflates the subclass's layout without attaching it to the container. It keeps the attaching
 * context for subclasses and calls the three setup hooks from onViewCreated, after the superclass
 * has handled the view.
 */
package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment

/**
 * A page of layoutId(): once its view exists, initData, initView and startLoad run in that order.
 */
abstract class BaseFragment : SupportFragment() {

    /**
     * Set in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun startLoad()

    open fun initData() {}

    open fun initImmersionBar() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        startLoad()
    }
}
