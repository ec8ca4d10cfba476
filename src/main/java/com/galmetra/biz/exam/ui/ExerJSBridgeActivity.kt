/*
 * Sets only the exercise page's title from its string resource; the bundle extra that
 * BizExamComponent puts on the intent is not read here.
 */
package com.galmetra.biz.exam.ui

import android.os.Bundle
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity

/**
 * 练习答题页
 */
class ExerJSBridgeActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.exer_js_bridge_title)
    }
}
