package com.easefun.polyv.cloudclassdemo.utils

/** EventBus event: hide (or show again) the anchor bar on top of the live screen. */
class HideTeacherInfo(val shouldHide: Boolean)
