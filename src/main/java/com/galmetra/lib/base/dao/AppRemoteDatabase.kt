/*
 * Opens one shared SQLite helper over app_remote.db at schema version 1. It creates the
 * course_study_log table on first open and exposes that table's DAO, built on this same helper.
 */
package com.galmetra.lib.base.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils

/**
 * The app's local store (SQLite): what waits on the device to be sent to the server.
 */
class AppRemoteDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "app_remote.db", null, 1) {

    val courseStudyLogDao = CourseStudyLogDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE course_study_log (id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT NOT NULL, studyTime INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private var instance: AppRemoteDatabase? = null

        /**
         * Synchronized so that concurrent first calls build only one helper. The helper uses the
         * application context from Utils, so it holds no activity.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): AppRemoteDatabase = instance ?: AppRemoteDatabase(Utils.getApp()).also { instance = it }
    }
}
