/*
 * The course search screen. It only sets its title after the base onCreate; everything else comes
 * from BaseAppCompatActivity.
 */
package com.galmetra.biz.course.ui

import android.os.Bundle

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity
import com.galmetra.biz.course.R

/**
 * 课程搜索
 */
class CourseSearchActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_course_search_title)
    }
}
