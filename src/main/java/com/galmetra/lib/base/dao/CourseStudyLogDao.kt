/*
 * Writes, reads and deletes rows of course_study_log through the helper it is given, opening the
 * database on each call. Rows are matched for deletion by id, so the bean to delete must come from
 * getAllCourseStudyLog; a bean passed to insert keeps id 0.
 */
package com.galmetra.lib.base.dao

import android.database.sqlite.SQLiteOpenHelper

/**
 * The course study logs of AppRemoteDatabase.
 */
class CourseStudyLogDao(private val helper: SQLiteOpenHelper) {

    fun insertCourseStudyLog(bean: CourseStudyLogBean) {
        helper.writableDatabase.execSQL(
            "INSERT INTO course_study_log (courseId, studyTime) VALUES (?, ?)",
            arrayOf<Any>(bean.courseId, bean.studyTime)
        )
    }

    /** All stored logs, oldest first. */
    fun getAllCourseStudyLog(): List<CourseStudyLogBean> {
        val logs = ArrayList<CourseStudyLogBean>()
        // use closes the cursor even if reading throws; columns are read by index, in the SELECT's
        // order.
        helper.readableDatabase.rawQuery("SELECT id, courseId, studyTime FROM course_study_log ORDER BY id", null).use {
            while (it.moveToNext()) {
                logs.add(CourseStudyLogBean(it.getLong(0), it.getString(1), it.getLong(2)))
            }
        }
        return logs
    }

    fun deleteCourseStudyLog(bean: CourseStudyLogBean) {
        helper.writableDatabase.execSQL("DELETE FROM course_study_log WHERE id = ?", arrayOf<Any>(bean.id))
    }
}
