package com.galmetra.lib.base.bean

/**
 * Settings loaded after login. loginCheckType 2 asks for a login check after 60 s in the background.
 */
class AppBaseInfoBean(
    var loginCheckType: Int = 0,
    /** Template of the H5 home page; the page itself may change it. */
    var homeTemplateType: String? = null,
    var h5Protocol: String? = null,
    /** Names of the FunctionName features released to the company. */
    var releaseFunctions: List<String>? = null,
    /** Modules whose pages may not be recorded or captured (admins excepted). */
    var snapshotForbidMap: SnapshotForbidMapBean? = null,
    /** Name of the company's credits (积分), as in "积分商城". */
    var creditName: String? = null,
    /** Name of the company's coins (TBC币). */
    var coinName: String? = null,
    /** The check during course study; null when none is set. */
    var courseSystemSetting: CourseSystemSettingBean? = null
) {
    /**
     * checkType 0 none, 1 face, 2 swipe captcha; a check comes at a random time between
     * preventCheatTime and preventCheatTimeTo minutes of study.
     */
    class CourseSystemSettingBean(
        var checkType: Int = 0,
        var preventCheatTime: Int = 0,
        var preventCheatTimeTo: Int = 0
    )


    class SnapshotForbidMapBean(
        var km_user: Boolean = false,
        var my_course: Boolean = false
    )
}
