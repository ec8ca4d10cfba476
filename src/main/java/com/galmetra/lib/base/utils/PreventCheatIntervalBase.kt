package com.galmetra.lib.base.utils

import android.content.Context

/**
 * The anti-cheat check during study, held by the course module (CC name_course).
 * onRespondMethod says whether a check may show now; onFailed ends the study.
 */
interface PreventCheatIntervalBase {
    fun startPreventCheatCountdown(context: Context, onRespondMethod: (() -> Boolean)?, onSuccess: (() -> Unit)?, onFailed: (() -> Unit)?)

    fun destroy()

    fun pause()

    fun resume()
}
