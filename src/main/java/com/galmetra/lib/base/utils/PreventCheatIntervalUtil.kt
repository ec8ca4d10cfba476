package com.galmetra.lib.base.utils

import android.content.Context
import com.billy.cc.core.component.CC

/**
 * The course module's anti-cheat check (CC name_course / action_course_prevent_cheat_interval_util),
 * or no check at all when the course module does not answer.
 */
object PreventCheatIntervalUtil {

    private val noCheck = object : PreventCheatIntervalBase {
        override fun startPreventCheatCountdown(context: Context, onRespondMethod: (() -> Boolean)?,
                                                onSuccess: (() -> Unit)?, onFailed: (() -> Unit)?) {}

        override fun destroy() {}

        override fun pause() {}

        override fun resume() {}
    }

    fun getUtil(): PreventCheatIntervalBase =
        CC.obtainBuilder("name_course")
            .setActionName("action_course_prevent_cheat_interval_util")
            .build()
            .call()
            .getDataItemWithNoKey<PreventCheatIntervalBase>() ?: noCheck
}
