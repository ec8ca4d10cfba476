package com.galmetra.lib.base.utils

/** Features that the server releases per company (AppBaseInfoBean.releaseFunctions holds their names). */
enum class FunctionName {
    LINK, ENABLE_NEW_QA, COMMUNITY, ENABLE_CREATE_LIVE, SHOW_HOME_PAGE, ENDLESS, WECHAT_LOGIN, TBC_COIN,
    TBC_COIN_REWARD, COMMUNICATION, LEARNING_FILE, AUTH_CENTER, WORK_CENTER, WELFARE, ONLINE_SERVICE
}
