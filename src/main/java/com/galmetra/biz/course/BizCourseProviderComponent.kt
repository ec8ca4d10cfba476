/*
 * Turns CC calls into course screens. onCall maps the action name to an Intent, or answers an
 * unsupported action with an error. It then starts the screen with the caller's context and
 * reports success at once.
 */
package com.galmetra.biz.course

import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.course.ui.CourseDetailActivity
import com.galmetra.biz.course.ui.CourseSearchActivity
import com.galmetra.lib.base.utils.CCUtils

/**
 * Course screens other screens open: a course's detail (param course_param_id) and the course
 * search.
 */
class BizCourseProviderComponent : IComponent {

    override fun getName() = "biz_course_provider"

    override fun onCall(cc: CC): Boolean {
        val target = when (cc.actionName) {
            "course_intent_els_detail" -> Intent(cc.context, CourseDetailActivity::class.java)
                .putExtra("course_param_id", cc.getParamItem<String>("course_param_id"))
            "course_intent_search_provide" -> Intent(cc.context, CourseSearchActivity::class.java)
            else -> {
                // An unknown action gets its error result here and never reaches the start below.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
        // When this check is true, onCall ends here. It neither starts the screen nor sends a
        // result in this method.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return false
        cc.context.startActivity(target)
        CC.sendCCResult(cc.callId, CCResult.success())
        // False means the result was already sent inside onCall.
        return false
    }
}
