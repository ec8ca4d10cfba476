package com.galmetra.lib.base.bean

/** EventBus: the main screen shows the tab of this type. */
class EventToggleTab(val tabType: TabInfoBean.TabType)
