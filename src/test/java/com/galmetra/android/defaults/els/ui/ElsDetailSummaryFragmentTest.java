package com.galmetra.android.defaults.els.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.course.ui.CourseDetailActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The course detail's summary, opened through biz_course_provider as the course lists open it. */
public class ElsDetailSummaryFragmentTest extends ServerTestBase {

    /**
     * The screen most recently opened; each open replaces it, and text and visibility read from
     * it.
     */
    private Activity activity;

    @Before
    public void login() {
        // Only a session is stored; no user info is set for these tests.
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(server.data().user("yth", "zhangsan"), "device-test").id);
    }

    private void open(String courseId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity is only a context for the call; the call must succeed, and the
        // component then starts the detail screen, whose intent is waited for below.
        assertTrue(CC.obtainBuilder("biz_course_provider").setActionName("course_intent_els_detail").setContext(host)
                .addParam("course_param_id", courseId).build().call().isSuccess());
        Intent intent = waitForStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView of the current screen by id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Visibility of a view of the current screen, as one of View.VISIBLE, INVISIBLE or GONE.
     */
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void summaryShowsTheCourseAndExpandsItsIntroduction() {
        open("course-001");
        // The summary's views exist only once the course detail has loaded, so the test waits for
        // the name view.
        waitUntil(() -> activity.findViewById(R.id.els_introduce_course_name) != null);
        assertEquals("卓越领导力", text(R.id.els_introduce_course_name));
        assertEquals("4.6", text(R.id.els_introduce_evaluated_score_tv));
        assertEquals("讲师：王老师", text(R.id.els_introduce_teacher));
        assertEquals("学时：2.0", text(R.id.els_introduce_learn_time));
        assertEquals("学分：1.0", text(R.id.els_introduce_credit));
        assertEquals("2", text(R.id.els_introduce_study_number));
        assertEquals("128", text(R.id.els_introduce_term_of_praise_count));
        assertEquals("完成条件：课程学习", text(R.id.els_introduce_term_of_completion));
        assertEquals("课程时间：2024.01.01-2030.12.31", text(R.id.tvElsIntroCourseDuration));
        assertEquals("课程分类：领导力", text(R.id.tvElsIntroCourseCategory));
        // the lecturer's other courses, the tags and the capabilities
        assertEquals(View.VISIBLE, visibility(R.id.els_introduce_teacher_courses_layout));
        // The adapters hold the lecturer's 2 other courses, 3 capabilities and 2 tags of the
        // detail, as served for course-001.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.els_introduce_lecturer_series_recyclerView)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.els_intro_capability_rc)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.els_detail_intro_capability_rc)).getAdapter().getItemCount());

        // collapsed at first: the tags instead of the introduction; a tap on the title swaps them
        assertEquals(View.GONE, visibility(R.id.els_intro_introduction_layout));
        assertEquals(View.VISIBLE, visibility(R.id.els_intro_capability_rc));
        // Tapping the title row expands the introduction and hides the capability list.
        activity.findViewById(R.id.els_introduce_name_layout).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.els_intro_introduction_layout));
        assertEquals(View.GONE, visibility(R.id.els_intro_capability_rc));
        // Waits for the introduction's texts, because the visible text list is read only after
        // they fill in.
        waitUntil(() -> visibleTexts(activity.findViewById(R.id.els_intro_introduction_layout))
                .containsAll(List.of("新任经理、团队主管", "掌握情境领导的四种风格", "专业技能", "团队管理、目标管理")));
        // A second tap collapses the introduction again.
        activity.findViewById(R.id.els_introduce_name_layout).performClick();
        assertEquals(View.GONE, visibility(R.id.els_intro_introduction_layout));
    }

    @Test
    public void missingDetailsAreHiddenOrShownAsNone() {
        // course-003 lacks several details: their rows are GONE, and the score, the study count
        // and the completion term are shown as 0, 0 and 暂无.
        open("course-003");
        waitUntil(() -> activity.findViewById(R.id.els_introduce_course_name) != null);
        assertEquals(View.GONE, visibility(R.id.els_intro_course_sense_layout));
        assertEquals(View.GONE, visibility(R.id.els_intro_course_object_layout));
        assertEquals(View.GONE, visibility(R.id.tvElsIntroCourseDuration));
        assertEquals("0", text(R.id.els_introduce_evaluated_score_tv));
        assertEquals("0", text(R.id.els_introduce_study_number));
        assertEquals("完成条件：暂无", text(R.id.els_introduce_term_of_completion));

        // A second detail screen is built over the first; activity now points to the new one.
        open("course-002");
        waitUntil(() -> activity.findViewById(R.id.els_introduce_course_name) != null);
        assertEquals("完成条件：课后考试", text(R.id.els_introduce_term_of_completion));

        // An unknown course shows the server's error as a toast instead of a summary.
        open("course-999");
        waitUntil(() -> "课程不存在".equals(latestToastText()));
    }

    @Test
    public void noCourseInfoShowsTheDefaults() {
        // The fragment is attached to a plain host without going through the CC call.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ElsDetailSummaryFragment.newInstance(null)).commitNow();
        activity = host;
        // With null info, the target audience row is hidden and the completion term falls back to
        // 暂无.
        assertEquals(View.GONE, visibility(R.id.els_intro_course_object_layout));
        assertEquals("完成条件：暂无", text(R.id.els_introduce_term_of_completion));
    }
}
