package com.galmetra.biz.course.service

import android.content.Intent

import androidx.core.app.JobIntentService

import com.orhanobut.logger.Logger
import com.galmetra.biz.course.api.CourseApiService
import com.galmetra.lib.base.dao.AppRemoteDatabase
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager

/**
 * Uploads the study logs saved on the device; once the server has taken them they are deleted,
 * otherwise they wait for the next start.
 */
class CourseStudyLogJobService : JobIntentService() {

    public override fun onHandleWork(intent: Intent) {
        val dao = AppRemoteDatabase.getInstance().courseStudyLogDao
        val logs = dao.getAllCourseStudyLog()
        if (logs.isEmpty()) return
        try {
            RetrofitManager.createApiService(CourseApiService::class.java)
                .uploadStudyLog(mapOf("logs" to logs))
                .compose(ResponseUtils.handleResult())
                .blockingFirst()
            logs.forEach { dao.deleteCourseStudyLog(it) }
        } catch (e: Exception) {
            Logger.t("CourseStudyLogJobService").d("upload failed: ${e.message}")
        }
    }

    companion object {
        const val JOB_ID = 1001
    }
}
