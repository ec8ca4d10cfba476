package com.galmetra.biz.course.widget

/**
 * The search box of the course centre is the app's EditText with a clear icon.
 */
typealias EditTextWithClear = com.galmetra.android.mc.comp.edit.EditTextWithClear
