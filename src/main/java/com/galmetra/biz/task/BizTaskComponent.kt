/*
 * Answers the CC calls to "biz_task" with a new task fragment for its one action, or with the
 * unsupported-action error.
 */
package com.galmetra.biz.task

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.task.ui.TaskIndexFragment

/**
 * The task tab: hands out its fragment.
 */
class BizTaskComponent : IComponent {

    override fun getName(): String = "biz_task"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "task_new_instance_task_index_fragment" -> {
                // A new fragment per call, never a shared one.
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(TaskIndexFragment()))
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // False, because both branches have already answered within onCall.
        return false
    }
}
