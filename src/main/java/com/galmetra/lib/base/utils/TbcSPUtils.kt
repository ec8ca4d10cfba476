package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * The app's one SharedPreferences file.
 */
object TbcSPUtils {
    @JvmStatic
    fun getSP(): SPUtils = SPUtils.getInstance("tbc_sp")
}
