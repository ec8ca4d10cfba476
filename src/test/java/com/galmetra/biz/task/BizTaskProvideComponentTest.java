/*
 * Calls the biz_task_provide component through CC by action name after a blocking login, checks
 * the list that each task action returns, and then checks that a call fails once the host cannot
 * be reached. The host is changed only at the end, because every later call in the test would fail
 * as well.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean;

import org.junit.Test;

import java.util.List;

/** The task lists biz_task_provide hands to the task tab. */
public class BizTaskProvideComponentTest extends ServerTestBase {

    /**
     * Builds a new CC call for one action of the component and runs it synchronously, returning
     * its result.
     */
    private static CCResult call(String action) {
        return CC.obtainBuilder("biz_task_provide").setActionName(action).build().call();
    }

    @Test
    public void listActionsAnswerWithTheUsersTasksOrTheFailure() {
        // toBlocking().first() waits for the login to finish, so the session exists before the
        // first action runs.
        SessionUtil.baseLogin("yth", "zhangsan", "Passw0rd!", "", null).toBlocking().first();
        // getDataItemWithNoKey is generic, so the assignment fixes the element type; the size
        // checks below cast to List<?> instead.
        List<OldTaskExamBean> exams = call("task_exam_task_provide").getDataItemWithNoKey();
        assertEquals("安全生产知识考试", exams.get(0).getExamName());
        assertEquals(3, exams.size());
        assertEquals(3, ((List<?>) call("task_survey_task_provide").getDataItemWithNoKey()).size());
        assertEquals(2, ((List<?>) call("task_evaluation_task_provide").getDataItemWithNoKey()).size());
        assertEquals(2, ((List<?>) call("task_study_map_task_provide").getDataItemWithNoKey()).size());

        // the server cannot be reached (the component takes the host in use at each call)
        AppEnvConstants.host = "localhost:1";
        // Nothing listens on port 1 of localhost, so the request cannot connect and the result
        // reports no success.
        CCResult failed = call("task_exam_task_provide");
        assertFalse(failed.isSuccess());
    }
}
