package com.galmetra.lib.base.bean

/**
 * The cloud setting of the user's company, loaded after login.
 */
class CloudSettingBean(
    var settingId: String? = null,
    /** The promotions shown in the task tab's banner. */
    var popularizeList: List<PopularizeBean>? = null,
    /** Whether the user's credit level is shown. */
    var enableCreditLevel: Boolean? = null
) {
    /** Whether sign-in is on for the company, and whether the app signs the user in by itself. */
    @JvmField
    var sign: Boolean = false
    @JvmField
    var autoSign: Boolean = false

    fun getSign(): Boolean = sign

    fun getAutoSign(): Boolean = autoSign

    /** A promotion, such as the start-up ad: its picture is imagePath + "/" + subFileName2. */
    class PopularizeBean(
        var imagePath: String? = null,
        var subFileName2: String? = null,
        var linkUrl: String? = null,
        var linkTitle: String? = null
    )
}
