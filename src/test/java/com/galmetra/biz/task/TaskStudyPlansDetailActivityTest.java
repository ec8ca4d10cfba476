/*
 * Opens the study-plan page directly with a plan id and title after a blocking login, then checks
 * the paging of its course list, its status filters, a course tap, a plan the server refuses and a
 * missing id. Each call to open builds a new activity and stores it in activity, which courses()
 * and filter() read. The loads run through the refresh layout, so waits go through waitFor, which
 * moves the main looper clock between checks, and pullUp sends raw touch events to load the next
 * page.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.biz.course.ui.CourseDetailActivity;
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean;
import com.galmetra.biz.task.ui.TaskStudyPlansDetailActivity;
import com.galmetra.biz.task.ui.adapter.TaskIssuedCoursesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The study-plan page, as the task tab opens it for a plan. */
public class TaskStudyPlansDetailActivityTest extends ServerTestBase {

    /**
     * The page built by the last call to open.
     */
    private TaskStudyPlansDetailActivity activity;

    @Before
    public void login() {
        // Blocks until the login finishes, so every test opens the page with a session in place.
        SessionUtil.baseLogin("yth", "zhangsan", "Passw0rd!", "", null).toBlocking().first();
    }

    /**
     * The title extra is always the same text, and a null planId is passed on as a null extra.
     */
    private void open(String planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStudyPlansDetailActivity.class)
                .putExtra("study_plan_id", planId).putExtra("actionbar_title", "年度必修学习计划");
        activity = Robolectric.buildActivity(TaskStudyPlansDetailActivity.class, intent).setup().get();
    }

    private List<IssuedCoursesBean> courses() {
        RecyclerView list = activity.findViewById(R.id.rvTaskIssuedCoursesList);
        // The adapter's own data list, read again on every call, so it reflects the pages loaded
        // so far and the current filter.
        return ((TaskIssuedCoursesAdapter) list.getAdapter()).getData();
    }

    /** Runs the clock too: the refresh layout starts its loads after its animation. */
    private static void waitFor(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** A finger drags the list up from its bottom. */
    private static void pullUp(View view) {
        // All the events share the down time t, and the move events are spaced 16 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        // The drag starts at the horizontal centre, 10 px above the bottom; ten moves of 80 px
        // carry the finger 800 px up before it lifts at y - 800.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 800, 0));
    }

    private void filter(int button, int count, String status) {
        activity.findViewById(button).performClick();
        // A filter only counts as done when both the count and the status of every course match,
        // so a list of the right size that still holds other statuses does not pass.
        waitFor(() -> courses().size() == count && courses().stream().allMatch(course -> status.equals(course.getCompleteStatus())));
    }

    @Test
    public void coursesComePagedAndFilteredByStatus() {
        open("plan-001");
        assertEquals("年度必修学习计划", ((TextView) activity.findViewById(R.id.tvTaskIssuedCoursesTitle)).getText().toString());
        // The first page holds 20 courses.
        waitFor(() -> courses().size() == 20);
        // a pull at the end of the list brings the last page
        RecyclerView list = activity.findViewById(R.id.rvTaskIssuedCoursesList);
        // Scrolls to the last loaded row and lets layout run, so the list is at its end when the
        // drag starts.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullUp(activity.findViewById(R.id.refreshTaskIssuedCoursesLayout));
        // 23 courses means the last page added 3 to the first 20, and the last of them is checked
        // by name.
        waitFor(() -> courses().size() == 23);
        assertEquals("党史学习", courses().get(22).getCourseName());

        // The three filters give 7 + 8 + 8 = 23, the whole plan; the first button then shows every
        // status again, paged back to 20.
        filter(R.id.rbSecond, 7, "NOT_STUDY");
        filter(R.id.rbThird, 8, "STUDYING");
        filter(R.id.rbForth, 8, "COMPLETED");
        activity.findViewById(R.id.rbFirst).performClick();
        waitFor(() -> courses().size() == 20);
    }

    @Test
    public void aCourseTapOpensTheCourse() {
        open("plan-001");
        waitFor(() -> courses().size() == 20);
        RecyclerView list = activity.findViewById(R.id.rvTaskIssuedCoursesList);
        // Each row shows the course name, whether it is required or elective, and its study
        // status.
        assertEquals(Arrays.asList("卓越领导力", "必修", "已完成"), visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("授权与激励", "选修", "未学习"), visibleTexts(list.getChildAt(2)));
        list.getChildAt(0).performClick();
        Intent next = waitForStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity course = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        waitUntil(() -> visibleTexts(course.findViewById(android.R.id.content)).contains("卓越领导力"));
    }

    @Test
    public void aPlanNotOfTheUserShowsTheServersMessageAndNoPlanClosesThePage() {
        open("plan-999");
        // The server's message is waited for as a toast, and the list stays empty after it.
        waitFor(() -> "学习计划不存在".equals(latestToastText()));
        assertTrue(courses().isEmpty());

        // With no plan id, the page finishes itself during setup.
        open(null);
        assertTrue(activity.isFinishing());
    }
}
