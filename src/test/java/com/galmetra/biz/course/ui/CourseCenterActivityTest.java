/*
 * Drives the course centre screen opened through name_course. The settle helper idles
 * Robolectric's main looper in 500 ms steps until a condition holds, so delayed work and refresh
 * animations finish. Helpers read course titles from the adapter, fetch category cells by
 * scrolling to them first, and report whether the refresh layout is back at rest. Tests cover
 * paging, expanding and collapsing the categories, leaf versus parent categories with their
 * second-level popup, a category passed in, and a failed load under an invalidated session.
 */
package com.galmetra.biz.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.course.R;
import com.galmetra.biz.course.mvp.model.bean.CourseListBean;
import com.galmetra.biz.course.ui.adapter.CourseCenterAdapter;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The course centre, opened through name_course as the app square and the task tab open it. */
public class CourseCenterActivityTest extends ServerTestBase {

    private CourseCenterActivity activity;

    @Before
    public void login() {
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(server.data().user("yth", "zhangsan"), "device-test").id);
    }

    private void open(String subSelection) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CC.Builder call = CC.obtainBuilder("name_course").setActionName("action_new_course_intent_index_activity").setContext(host);
        // With null no parameter is sent; otherwise the category name is passed to be preselected.
        if (subSelection != null) call.setParamWithNoKey(subSelection);
        assertTrue(call.build().call().isSuccess());
        Intent intent = waitForStartedActivity();
        activity = Robolectric.buildActivity(CourseCenterActivity.class, intent).setup().get();
        // Starts each test with the first page shown and no refresh or load running.
        settle(() -> !courseTitles().isEmpty() && atRest());
    }

    /** Runs the screen's delayed work and animations, then waits for the condition. */
    private static void settle(java.util.function.BooleanSupplier condition) {
        // Each poll idles 500 ms of looper time first; without it, posted work and animations
        // never run and the condition could never change.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private List<String> courseTitles() {
        List<String> titles = new ArrayList<>();
        RecyclerView courses = activity.findViewById(R.id.rvCourseCenter);
        for (CourseListBean.CourseListDetail course : ((CourseCenterAdapter) courses.getAdapter()).getData()) {
            titles.add(course.getCourseTitle());
        }
        return titles;
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for positions not laid out, so scroll and
        // let layout run first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String category(int position) {
        return ((TextView) item(activity.findViewById(R.id.rvCourseCenterFirstCategory), position)
                .findViewById(R.id.tvCourseCenterFirstCategory)).getText().toString();
    }

    private void tapCategory(int position) {
        item(activity.findViewById(R.id.rvCourseCenterFirstCategory), position).performClick();
    }

    private View popupView(int id) {
        return popupView(activity, id);
    }

    private SmartRefreshLayout refreshLayout() {
        return activity.findViewById(R.id.refreshCourseCenterLayout);
    }

    /** The header and footer closed: a pull starts only then, and a tap's reload has ended. */
    private boolean atRest() {
        return refreshLayout().getState() == RefreshState.None;
    }

    @Test
    public void categoriesPickTheCoursesWhichPageAndOpen() {
        open(null);
        // First page of 20; load more makes 26, so the next page holds 6.
        assertEquals(20, courseTitles().size());
        refreshLayout().autoLoadMore();
        settle(() -> courseTitles().size() == 26);

        // ten categories: the eighth cell offers more, the last one collapses
        assertEquals("更多", category(7));
        // Ten categories: collapsed, cells 0-6 are categories and cell 7 offers more; expanded,
        // all ten fill cells 0-9 and cell 10 collapses.
        tapCategory(7);
        settle(() -> category(7).equals("新员工"));
        assertEquals("收起", category(10));
        tapCategory(10);
        settle(() -> category(7).equals("更多"));

        // a leaf category lists its courses; one with children asks for a second-level pick
        tapCategory(2);
        // Category 2 is a leaf: tapping it lists its 12 courses at once.
        settle(() -> courseTitles().size() == 12);
        assertTrue(courseTitles().get(0).startsWith("职场通识"));
        tapCategory(0);
        // Category 0 has children, so tapping it opens the popup instead of loading.
        settle(() -> popupView(R.id.rvSecondCategoryPopup) != null);
        item((RecyclerView) popupView(R.id.rvSecondCategoryPopup), 0).performClick();
        settle(() -> courseTitles().size() == 3);
        assertEquals("卓越领导力", courseTitles().get(0));
        // The first-level cell stays selected after a second-level pick.
        assertTrue(item(activity.findViewById(R.id.rvCourseCenterFirstCategory), 0).isSelected());

        // a course opens its detail, the search box the search
        item(activity.findViewById(R.id.rvCourseCenter), 0).performClick();
        Intent detail = waitForStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the course id under course_param_id.
        assertEquals("course-001", detail.getStringExtra("course_param_id"));
        activity.findViewById(R.id.etCourseCenterSearch).performClick();
        assertEquals(CourseSearchActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPassedInIsSelectedAndKeptByRefresh() {
        // The passed name selects cell 2, and a pull refresh keeps both the selection and its 12
        // courses.
        open("通用素质");
        settle(() -> courseTitles().size() == 12);
        assertTrue(item(activity.findViewById(R.id.rvCourseCenterFirstCategory), 2).isSelected());
        refreshLayout().autoRefresh();
        settle(this::atRest);
        assertEquals(12, courseTitles().size());
        assertTrue(item(activity.findViewById(R.id.rvCourseCenterFirstCategory), 2).isSelected());

        // a category with children opens its second level at once
        open("管理能力");
        settle(() -> popupView(R.id.tvSecondCategoryPopupAll) != null);
        popupView(R.id.tvSecondCategoryPopupAll).performClick();
        // Choosing all under a parent lists its 5 courses.
        settle(() -> atRest() && courseTitles().size() == 5);
    }

    @Test
    public void secondLevelPopupClosedWithoutAPickKeepsTheCategory() {
        open(null);
        tapCategory(0);
        settle(() -> popupView(R.id.rvSecondCategoryPopup) != null);
        item((RecyclerView) popupView(R.id.rvSecondCategoryPopup), 1).performClick();
        // Waits for three things at once: the reload finished, the picked child's 2 courses shown,
        // and the popup closed.
        settle(() -> atRest() && courseTitles().size() == 2 && popupView(R.id.rvSecondCategoryPopup) == null);
        List<String> picked = courseTitles();
        // another category's popup, closed without a pick; then a pull
        tapCategory(1);
        settle(() -> popupView(R.id.ivSecondCategoryCancel) != null);
        popupView(R.id.ivSecondCategoryCancel).performClick();
        settle(() -> popupView(R.id.ivSecondCategoryCancel) == null);
        refreshLayout().autoRefresh();
        settle(this::atRest);
        // Cancelling another category's popup changes nothing: the pull reloads the earlier pick.
        assertEquals(picked, courseTitles());
        assertTrue(item(activity.findViewById(R.id.rvCourseCenterFirstCategory), 0).isSelected());
        assertFalse(item(activity.findViewById(R.id.rvCourseCenterFirstCategory), 1).isSelected());
    }

    @Test
    public void failedLoadEndsTheSpinnerAndTheNextLoadAsksForTheSamePage() {
        open(null);
        // Dropping every server session invalidates the stored id, so the following requests fail.
        server.data().sessions.clear();
        refreshLayout().autoLoadMore();
        settle(() -> "会话已失效，请重新登录".equals(latestToastText()));
        // After the error toast the footer must still close.
        settle(this::atRest);
        refreshLayout().autoRefresh();
        settle(this::atRest);
        // The failed refresh leaves the 20 loaded courses in place.
        assertEquals(20, courseTitles().size());

        login();
        refreshLayout().autoLoadMore();
        // 20 + 6 = 26 again, so the failed load-more did not advance the page number.
        settle(() -> courseTitles().size() == 26);
        assertFalse(refreshLayout().isLoading());
    }
}
