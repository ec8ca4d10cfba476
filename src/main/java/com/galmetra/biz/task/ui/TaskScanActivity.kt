/*
 * Shows a screen titled with the scan string and nothing else; onCreate sets no content view
 * itself and starts no request.
 */
package com.galmetra.biz.task.ui

import android.os.Bundle
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity
import com.galmetra.biz.task.R

/**
 * Opened by biz_task_provide (task_click_scan_provide); shows its title.
 */
class TaskScanActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_task_title_scan)
    }
}
