package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * The app's one SharedPreferences file.
 */
object TbcSPUtils {
    @JvmStatic
    fun getSP(): SPUtils = SPUtils.getInstance("tbc_sp")

    /** Keys of the app's settings. */
    object Constant {
        /** The promotion pop-up last shown: resourceId + storeFileId + linkUrl. */
        const val ADVERT_POPUP_UNIQUE_IDENTIFICATION = "ADVERT_POPUP_UNIQUE_IDENTIFICATION"
        /** Whether the user asked not to see that promotion again. */
        const val NEVER_SHOW_ADVERT_POPUP = "NEVER_SHOW_ADVERT_POPUP"
        /** When the promotion pop-up was last shown (ms). */
        const val ADVERT_POPUP_LAST_SHOW_TIME = "ADVERT_POPUP_LAST_SHOW_TIME"
    }
}
