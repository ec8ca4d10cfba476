/*
 * Opens the course index and My courses through name_course CC actions under Robolectric. The page
 * shown by the ViewPager2 is found through its inner RecyclerView. names reads the list on that
 * page, taking project names from map items and titles from course items. Tests check the tab
 * chosen by the parameter, reordering through the map sort popup, and switching tabs by their
 * titles.
 */
package com.galmetra.biz.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.billy.cc.core.component.CC;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.course.R;
import com.galmetra.biz.course.mvp.model.bean.CourseListBean;
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The course index and My courses, opened through name_course as the task and mine tabs open them. */
public class MyCourseActivityTest extends ServerTestBase {

    @Before
    public void login() {
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(server.data().user("yth", "zhangsan"), "device-test").id);
    }

    /**
     * The parameter may be null; it is passed without a key.
     */
    private static Intent call(String action, Object param) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CC.obtainBuilder("name_course").setActionName(action).setContext(host).setParamWithNoKey(param)
                .build().call().isSuccess());
        return waitForStartedActivity();
    }

    private static void settle(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll idles 300 ms of looper time before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
    }

    /** The page the pager shows. */
    private static View page(Activity activity) {
        ViewPager2 pager = activity.findViewById(R.id.viewPagerWithFragment);
        // ViewPager2's first child is its internal RecyclerView, whose adapter positions match the
        // pager's items.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Throws if the current page is not yet bound, because the holder is then null; callers
        // poll through settle.
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** The names in the list of the page shown, in order. */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) page(activity).findViewById(R.id.rvMyCoursePage)).getAdapter()).getData()) {
            // Items other than map items are cast to CourseListDetail; any other type would throw
            // ClassCastException.
            names.add(item instanceof CourseMapIndexBean ? ((CourseMapIndexBean) item).getProjectName()
                    : ((CourseListBean.CourseListDetail) item).getCourseTitle());
        }
        return names;
    }

    @Test
    public void courseIndexListsTheCoursesToChoose() {
        Intent intent = call("action_course_intent_index_activity", null);
        assertEquals(CourseIndexActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(CourseIndexActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcCourseIndexFragment);
        settle(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(visibleTexts(list).contains("卓越领导力"));
    }

    @Test
    public void myCoursesOpenOnTheTabAskedAndTheMapSortReorders() {
        // Parameter 1 opens the middle of the three tabs, whose page lists map items.
        Intent intent = call("action_course_intent_my_course_activity", 1);
        assertEquals(MyCourseActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
        settle(() -> names(activity).equals(List.of("管理者成长地图", "财务基础地图", "旧版新员工地图")));
        // Texts from the default-sorted map cards: progress, stage count, hours, certificate,
        // current stage and dates.
        assertTrue(visibleTexts(page(activity)).containsAll(List.of("默认排序", "25%", "100%", "共2个阶段", "学时：5.5",
                "证书：初级管理者证书", "证书：暂无", "当前阶段：沟通", "截止时间：2030-06-30", "完成时间：--")));

        // the sort popup: least done first
        page(activity).findViewById(R.id.tvMyCourseMapSort).performClick();
        settle(() -> popupView(activity, R.id.rcMapSortPopup) != null);
        RecyclerView sorts = (RecyclerView) popupView(activity, R.id.rcMapSortPopup);
        // Position 2 in the sort popup puts the least-done map first.
        sorts.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(() -> names(activity).equals(List.of("旧版新员工地图", "管理者成长地图", "财务基础地图")));
        assertTrue(visibleTexts(page(activity)).containsAll(List.of("进度从低到高", "停用", "0%")));

        // a title shows its tab: the arranged courses
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.miMyCourse)).getChildAt(0)).getChildAt(0);
        assertEquals(List.of("安排课程", "学习地图", "自选课程"), visibleTexts(titles));
        // Tab 0 lists the arranged courses; tab 2 the self-chosen one.
        titles.getChildAt(0).performClick();
        settle(() -> names(activity).equals(List.of("卓越领导力", "高效沟通", "财务报表入门")));
        titles.getChildAt(2).performClick();
        settle(() -> names(activity).equals(List.of("产品手册精讲")));
    }
}
