/*
 * Tests the course component's study log. A CC save action stores logs through the dao, and the
 * job action schedules CourseStudyLogJobService. The test then runs the service's onHandleWork
 * itself, standing in for the system, and checks that uploaded logs are deleted and refused ones
 * stay. Setup clears two static caches by reflection, so that each test gets a database and a
 * JobScheduler bound to its own application.
 */
package com.galmetra.biz.course.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.RuntimeEnvironment;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.dao.CourseStudyLogBean;
import com.galmetra.lib.base.dao.CourseStudyLogDao;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The study log: name_course saves a log on the device, its job service uploads the saved logs. */
public class CourseStudyLogJobServiceTest extends ServerTestBase {

    private CourseStudyLogDao dao;

    @Before
    public void login() throws Exception {
        // The session id stored under SESSIONID is what requests to the server carry.
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(server.data().user("yth", "zhangsan"), "device-test").id);
        // the database of the test before belongs to its application
        Field instance = AppRemoteDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static singleton makes getInstance build a database for this test's
        // application.
        instance.set(null, null);
        dao = AppRemoteDatabase.getInstance().getCourseStudyLogDao();
        // JobIntentService keeps the JobScheduler of the first application it saw
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    private static void save(Object json) {
        // The call must report success even for null or courseless input; those logs are dropped
        // at save time and never stored.
        assertTrue(CC.obtainBuilder("name_course").setActionName("action_course_save_study_log").setParamWithNoKey(json)
                .build().call().isSuccess());
    }

    private static void startJob() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CC.obtainBuilder("name_course").setActionName("action_course_start_course_study_log_job_service")
                .setContext(host).build().call().isSuccess());
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Checks that the first pending job is the service's JOB_ID, so the action really
        // scheduled it.
        assertEquals(CourseStudyLogJobService.JOB_ID, scheduler.getAllPendingJobs().get(0).getId());
        // the system would now run the job
        Robolectric.buildService(CourseStudyLogJobService.class).create().get().onHandleWork(new Intent());
    }

    @Test
    public void savedLogsAreUploadedAndCleared() throws Exception {
        // a log without a course, or none at all, is not kept
        save(null);
        save("{\"studyTime\":30}");
        save("{\"courseId\":\"course-001\",\"studyTime\":120}");
        save("{\"courseId\":\"course-004\",\"studyTime\":60}");
        // Four saves, but only the two that have a courseId are stored.
        waitUntil(() -> dao.getAllCourseStudyLog().size() == 2);
        // A short pause, so that a late write would still show up in the exact set check below.
        Thread.sleep(300);
        Set<String> logs = new HashSet<>();
        // Keys each row as courseId:studyTime, so the comparison ignores row order.
        for (CourseStudyLogBean log : dao.getAllCourseStudyLog()) logs.add(log.getCourseId() + ":" + log.getStudyTime());
        assertEquals(Set.of("course-001:120", "course-004:60"), logs);

        startJob();
        // Every uploaded log is deleted after the job runs.
        assertTrue(dao.getAllCourseStudyLog().isEmpty());
    }

    @Test
    public void logsTheServerRefusesAreKept() {
        save("{\"courseId\":\"course-999\",\"studyTime\":10}");
        waitUntil(() -> dao.getAllCourseStudyLog().size() == 1);
        startJob();
        // The log still counts 1 after the job, so a refused log stays for a later upload.
        assertEquals(1, dao.getAllCourseStudyLog().size());
    }
}
