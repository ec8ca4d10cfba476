/*
 * Drives the task tab of the main screen through the real welcome-screen login against the test
 * server, then checks the module cards, the header banner and ticker, the shortcuts, the college
 * switcher and the screens its taps open. Each test calls openTaskTab first, because it sets main
 * and tab, which every helper reads. The helpers lay the tab out on a 1080 by 20000 screen so that
 * the RecyclerView binds every module before texts or views are read, and tap asserts the class of
 * the next started activity. Server state is changed through server.data() or server.route before
 * a pull to refresh, and the tests wait for the refresh state to return to None while the main
 * looper clock advances.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TextSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.biz.course.ui.CourseDetailActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.biz.task.ui.*;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.biz.task.ui.adapter.TaskModuleAdapter;
import com.galmetra.biz.task.weiget.TextSwitcherView;
import com.galmetra.lib.base.GlobalData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The task tab of the main screen, after the welcome screen's automatic login. */
public class TaskIndexFragmentTest extends ServerTestBase {

    /**
     * The main screen built from the intent that the welcome screen starts; openTaskTab sets it.
     */
    private IndexTabActivity main;
    /**
     * The root view of the TaskIndexFragment found among the attached fragments; it keeps its old
     * value if no such fragment is found.
     */
    private View tab;

    /**
     * Logs in to the yth corp with the given login name through WelcomeActivity's extras, builds
     * the main screen from the activity it starts, and clicks the second button of the tab row.
     */
    private void openTaskTab(String loginName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", "yth").putExtra("loginName", loginName).putExtra("passWord", "Passw0rd!");
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        // The welcome screen's auto-login starts the next screen; its intent is kept to build the
        // main screen with.
        Intent next = waitForStartedActivity();
        // Waits until GlobalData holds the app list, so the main screen is set up with that list
        // already loaded.
        waitUntil(() -> !GlobalData.getInstance().getAllMobileAppList().isEmpty());
        main = Robolectric.buildActivity(IndexTabActivity.class, next).setup().get();
        // Child 1 of the navigation view is the row of tab buttons; the button at index 1 of that
        // row brings up the TaskIndexFragment looked for below.
        ViewGroup tabRow = (ViewGroup) ((ViewGroup) main.findViewById(com.galmetra.biz.index.R.id.navIndexTab)).getChildAt(1);
        tabRow.getChildAt(1).performClick();
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            // requireView throws if the fragment has no view yet, so a tab that was not created
            // fails here rather than in a later helper.
            if (fragment instanceof TaskIndexFragment) tab = ((TaskIndexFragment) fragment).requireView();
        }
        // the headlines fill the ticker, and zhangsan's tasks the list (the others have none, which shows no change)
        waitUntil(() -> !((TextSwitcherView) header(R.id.tsvTaskIndexHeadlineNews)).isEmpty()
                && (!loginName.equals("zhangsan") || !adapter().getData().isEmpty()));
        // Empties Robolectric's queue of started activities, so afterwards the queue holds only
        // the screens that the test's own taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * The list's adapter holds the header layout, the empty layout and the loaded module data that
     * the helpers read.
     */
    private TaskModuleAdapter adapter() {
        return (TaskModuleAdapter) ((RecyclerView) tab.findViewById(R.id.rvTaskIndexTaskList)).getAdapter();
    }

    /**
     * Looks the view up inside the adapter's header layout; the generic return lets callers assign
     * it to the view type they expect without a cast.
     */
    private <T extends View> T header(int id) {
        return adapter().getHeaderLayout().findViewById(id);
    }

    /** The visible texts of the tab, laid out on a tall screen so that every module is bound. */
    private List<String> texts() {
        // Measures exactly 1080 by 20000 pixels, far taller than a phone, so the RecyclerView lays
        // out and binds every module instead of only those that fit a real screen.
        tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 1080, 20000);
        return visibleTexts(tab);
    }

    /** The module cards by title, in their order. */
    private Map<String, View> modules() {
        // Laying the tab out first gives the list a child view for every module before the
        // children are walked.
        texts();
        Map<String, View> modules = new LinkedHashMap<>();
        RecyclerView list = tab.findViewById(R.id.rvTaskIndexTaskList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvTaskModuleItemIconAndName);
            // Only children that have a module title view are kept, so other item views in the
            // list are skipped; the LinkedHashMap keeps on-screen order, and a repeated title
            // keeps its first place but maps to the later card.
            if (name != null) modules.put(name.getText().toString(), list.getChildAt(i));
        }
        return modules;
    }

    /**
     * Each call lays the tab out again through modules(), then takes the child at that position of
     * the module's inner list; a title that is not shown gives a NullPointerException.
     */
    private View item(String module, int position) {
        return ((RecyclerView) modules().get(module).findViewById(R.id.rvTaskModuleItemList)).getChildAt(position);
    }

    /** Taps the view and returns the screen it opened, which must be this one. */
    private static Intent tap(View view, Class<?> screen) {
        // performClick runs the listener at once; the class names are compared because the intent
        // carries a ComponentName, not a Class.
        view.performClick();
        Intent next = waitForStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void tabShowsTheModulesOfTheSevenSourcesAndPullToRefreshReloads() {
        openTaskTab("zhangsan");
        // by module code; study plans and study maps share one module
        assertEquals(Arrays.asList("培训项目", "考试", "问卷调查", "评估", "学习任务", "选修课程"), new ArrayList<>(modules().keySet()));
        // Both the plan title and the map title appear, although only one of the six cards is
        // titled for them.
        List<String> texts = texts();
        assertTrue(texts.contains("年度必修学习计划") && texts.contains("销售人员成长地图"));

        // the user's tasks are gone on the server: a pull reloads the tab, which shows the empty view
        server.data().sessions.values().forEach(s -> s.user = server.data().user("yth", "zhaoliu"));
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshTaskIndexLayout);
        // The refresh layout starts its loads only after its animation, so the wait below advances
        // the main looper 100 ms at each check until the layout is back at None.
        refresh.autoRefresh();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        // The reload replaced the old tasks with an empty list instead of keeping them.
        assertTrue(adapter().getData().isEmpty());
        assertTrue(texts().contains("暂无任务，看看推荐课程"));
    }

    @Test
    public void aListThatFailsToLoadLeavesTheModulesShown() {
        openTaskTab("zhangsan");
        List<String> shown = new ArrayList<>(modules().keySet());
        // the exams (through biz_task_provide) and the chosen courses fail; the pull keeps what is shown
        for (String path : Arrays.asList("task/listExamTask.do", "task/ownerChooseCourseList.do")) {
            // Each route throws on every request to its path, so both of these loads fail on the
            // pull while the other sources answer as before.
            server.route(path, r -> { throw new IllegalStateException("down"); });
        }
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshTaskIndexLayout);
        refresh.autoRefresh();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        // The same titles in the same order, checked after the refresh has ended.
        assertEquals(shown, new ArrayList<>(modules().keySet()));
    }

    @Test
    public void withoutTasksTheEmptyViewsButtonOpensTheCourseIndex() {
        // This user has no tasks, so openTaskTab waits only for the headlines and not for module
        // data.
        openTaskTab("zhaoliu");
        assertTrue(texts().contains("暂无任务，看看推荐课程"));
        // The empty view's button is found in the adapter's empty layout, which is shown in place
        // of the modules.
        adapter().getEmptyLayout().findViewById(R.id.btnTaskIndexEmptySeeRecommend).performClick();
        assertEquals("com.galmetra.biz.course.ui.CourseIndexActivity", waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAndItemTapsOpenTheirTargets() {
        openTaskTab("zhangsan");
        // the exam and the chosen course open the app's detail screens, which load them from the server
        android.app.Activity exam = Robolectric.buildActivity(ExamDetailActivity.class, tap(item("考试", 0), ExamDetailActivity.class)).setup().get();
        waitUntil(() -> visibleTexts(exam.findViewById(android.R.id.content)).contains("安全生产知识考试"));
        android.app.Activity course = Robolectric.buildActivity(CourseDetailActivity.class, tap(item("选修课程", 0), CourseDetailActivity.class)).setup().get();
        waitUntil(() -> visibleTexts(course.findViewById(android.R.id.content)).contains("产品手册精讲"));
        tap(item("培训项目", 0), TaskMixH5DetailActivity.class);
        tap(item("问卷调查", 0), TaskSurveyDetailActivity.class);
        tap(item("评估", 0), TaskEvaluationDetailActivity.class);
        // Position 2 of the study card is a study map and position 0 is a study plan; the plan's
        // intent carries its id and its action-bar title as extras.
        tap(item("学习任务", 2), TaskStudyMapDetailActivity.class);
        Intent plan = tap(item("学习任务", 0), TaskStudyPlansDetailActivity.class);
        assertEquals("plan-001", plan.getStringExtra("study_plan_id"));
        assertEquals("年度必修学习计划", plan.getStringExtra("actionbar_title"));

        // "more" opens the module's app
        tap(modules().get("考试").findViewById(R.id.tvTaskModuleItemMore), ExamIndexActivity.class);
        // The survey card's more link opens a web screen, whose address is kept in a Bundle under
        // web_intent_data and not as a plain extra.
        Intent web = tap(modules().get("问卷调查").findViewById(R.id.tvTaskModuleItemMore), TbcWebActivity.class);
        assertTrue(web.getBundleExtra("web_intent_data").getString("web_intent_data_url").contains("/h5/survey.html"));
    }

    @Test
    public void bannerOpensAPromotionAndTheTickerRollsThroughTheHeadlines() {
        openTaskTab("zhangsan");
        Banner<?, ?> banner = tab.findViewById(R.id.bannerHomeTaskIndex);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // getRealCount counts only the promotions, not the extra pages that a looping banner adds
        // at each end.
        assertEquals(2, banner.getRealCount());
        // Lays the tab out so that the banner's ViewPager2 has bound its page views before one is
        // tapped.
        texts();
        // The first child of a ViewPager2 is its inner RecyclerView, whose holder for the current
        // item gives the page view to tap.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        Bundle web = tap(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView, TbcWebActivity.class)
                .getBundleExtra("web_intent_data");
        assertEquals("新课上线", web.getString("web_intent_data_title"));
        assertEquals("https://h5.example/promotion/new-course.html", web.getString("web_intent_data_url"));

        TextSwitcher ticker = header(R.id.tsvTaskIndexHeadlineNews);
        assertEquals("公司年度学习计划发布", ((TextView) ticker.getCurrentView()).getText().toString());
        // then the next one every few seconds
        waitUntil(() -> {
            // Each check advances the clock 500 ms so that the ticker's timer can fire;
            // contentEquals compares the shown CharSequence, which may be styled, with the
            // expected text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "新员工入职培训开班".contentEquals(((TextView) ticker.getCurrentView()).getText());
        });
    }

    @Test
    public void headlineScreenListsTheNewsOfThePickedChannel() {
        openTaskTab("zhangsan");
        // Tapping the headline row in the header opens the headline screen, which is then built
        // from that intent.
        Intent intent = tap(header(R.id.llTaskIndexHeadlineNews), TaskHeadlineActivity.class);
        android.app.Activity headlines = Robolectric.buildActivity(TaskHeadlineActivity.class, intent).setup().get();
        RecyclerView news = headlines.findViewById(R.id.rvTaskHeadlineList);
        // Four news items load for the channel shown at first.
        waitUntil(() -> news.getAdapter().getItemCount() == 4);
        // the channels come apart from the news, and the popup lists those held when it opens
        waitUntil(() -> ((List<?>) privateField(headlines, "channels")).size() == 3);
        headlines.findViewById(R.id.tvTaskHeadlineChannel).performClick();
        RecyclerView channels = (RecyclerView) waitForPopupView(headlines, R.id.rcTaskHeadlineClassify);
        layOut(channels);
        assertEquals(Arrays.asList("公司新闻", "行业动态", "学习公告"), visibleTexts(channels));
        // Picking the second channel reloads the news for it and puts its name in the channel
        // title.
        channels.getChildAt(1).performClick();
        waitUntil(() -> news.getAdapter().getItemCount() == 1);
        layOut(news);
        assertEquals(Arrays.asList("行业数字化转型趋势"), visibleTexts(news));
        assertEquals("行业动态", ((TextView) headlines.findViewById(R.id.tvTaskHeadlineChannel)).getText().toString());
    }

    @Test
    public void shortcutsAreNamedAndIconedByTheAppSquare() {
        // The field is set on the server's user record before the login, so the user that the
        // login returns carries it.
        server.data().user("yth", "zhangsan").ext1 = "Y";
        openTaskTab("zhangsan");
        int[] ids = {R.id.tvBizTaskIndexCourseCenter, R.id.tvBizTaskIndexLiveNormal, R.id.tvBizTaskIndexKmNormal, R.id.tvBizTaskIndexZhangyueNormal};
        String[] names = {"课程中心", "直播", "知识库", "易企悦读"};
        int[] icons = {R.drawable.new_course_center, R.drawable.app_live_normal, R.drawable.app_km_normal, R.drawable.app_zhangyue_reader};
        for (int i = 0; i < ids.length; i++) {
            TextView shortcut = header(ids[i]);
            // A hidden shortcut is compared as null, so a shortcut that is not visible fails here
            // as well.
            assertEquals(names[i], shortcut.getVisibility() == View.VISIBLE ? shortcut.getText().toString() : null);
            // Index 1 of getCompoundDrawables is the top drawable; its shadow reports the resource
            // it was created from, and the shortcut's name labels any failure.
            assertEquals(names[i], icons[i], shadowOf(shortcut.getCompoundDrawables()[1]).getCreatedFromResId());
        }
        tap(header(R.id.tvBizTaskIndexLiveNormal), LiveMainActivity.class);
        // The reader shortcut opens a web screen whose title is passed in the web_intent_data
        // bundle.
        Intent reader = tap(header(R.id.tvBizTaskIndexZhangyueNormal), TbcWebActivity.class);
        assertEquals("易企悦读", reader.getBundleExtra("web_intent_data").getString("web_intent_data_title"));
    }

    /** A view shown in a popup window over the activity, waited for (the newest where several show). */
    private static View waitForPopupView(android.app.Activity activity, int id) {
        // After the wait the views are looked up again and the last one is taken, since the
        // condition passed to waitUntil only returns a boolean.
        waitUntil(() -> !shownViews(activity, id).isEmpty());
        List<View> shown = shownViews(activity, id);
        return shown.get(shown.size() - 1);
    }

    /**
     * The width is exactly 1080 and the height at most 1920, then the view is laid out at its
     * measured height; a list shorter than 1920 binds all its rows, while a longer one binds only
     * those that fit.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void collegeSwitcherListsTheCollegesAndAPickLogsInThere() {
        openTaskTab("zhangsan");
        TextView title = tab.findViewById(R.id.tvHomeTaskTitle);
        // The title shows the current college before the popup is opened.
        assertEquals("管理学院", title.getText().toString());
        title.performClick();
        RecyclerView colleges = (RecyclerView) waitForPopupView(main, R.id.rcTaskSSoPopup);
        layOut(colleges);
        // The second college's name ends in a space and is matched with it.
        assertEquals(Arrays.asList("管理学院", "党政学院 ", "安环学院"), visibleTexts(colleges));
        // Picking the third college starts the welcome screen again; building it runs a login into
        // that college, which then starts the main screen, and GlobalData afterwards holds the new
        // corp code with the same login name.
        Intent sso = tap(colleges.getChildAt(2), WelcomeActivity.class);
        Robolectric.buildActivity(WelcomeActivity.class, sso).setup();
        assertEquals(IndexTabActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertEquals("ythah", GlobalData.getInstance().getUserInfo().getCorpCode());
        assertEquals("zhangsan", GlobalData.getInstance().getUserInfo().getLoginName());
    }

    @Test
    public void scanAndSearchOpenTheirScreens() {
        openTaskTab("zhangsan");
        tap(tab.findViewById(R.id.ivTaskIndexTitleScan), TaskScanActivity.class);
        tap(tab.findViewById(R.id.ivTaskIndexTitleSearch), TaskSearchActivity.class);
    }

    /**
     * Passes when the row's texts appear next to each other in this order within the list; the
     * failure message shows the row.
     */
    private static void assertRow(List<String> texts, String... row) {
        assertTrue(Arrays.toString(row), Collections.indexOfSubList(texts, Arrays.asList(row)) >= 0);
    }

    /**
     * The name colour of the item at that position in the module's list, laid out again through
     * item().
     */
    private int nameColour(String module, int position) {
        return ((TextView) item(module, position).findViewById(R.id.tvTaskItemType1Name)).getCurrentTextColor();
    }

    @Test
    public void rowsShowEachTasksStateFromItsStatusTimesAndProgress() {
        openTaskTab("zhangsan");
        List<String> texts = texts();
        assertRow(texts, "进行中", "新经理训练营", "<img> 我参与的", "未开始", "导师带教项目", "<img> 我管理的");
        assertRow(texts, "新员工入职考试", "2029.01.01 00:00 - 2029.06.30 00:00", "未开始");
        assertRow(texts, "年度安全考试", "2021.03.01 00:00 - 2021.06.30 00:00", "已通过");
        assertRow(texts, "未完成", "培训需求调查", "2025.01.01 - 2030.12.31", "已完成", "年会意见征集", "2021.03.01 - 2021.06.30", "已过期");
        // an evaluation without an end is long-term; at 100% it is complete
        assertRow(texts, "年度能力评估", "2021.03.01 00:00 - 长期有效", "已完成");
        assertRow(texts, "销售人员成长地图", "阶段：4< >总学时：36.5< >学分：12.0", "25%");
        assertTrue(texts.contains("2025.01.01-2030.12.31< >必修:8/16< >选修:0/7"));
        // the rate is cut to whole percent; a passed course shows complete; a course not for Android says so
        assertRow(texts, "产品手册精讲", "当前进度：课程学习 45%\n完成条件：课后考试");
        assertRow(texts, "顾问式销售", "当前进度：已完成\n完成条件：课后考试", "请在电脑端学习");

        // Finished tasks are expected to show their name in gray_9 and open ones in gray_3.
        int gray = main.getResources().getColor(R.color.gray_9, null);
        int dark = main.getResources().getColor(R.color.gray_3, null);
        assertEquals(dark, nameColour("考试", 0));
        assertEquals(gray, nameColour("考试", 2)); // "pass", in lower case
        assertEquals(gray, nameColour("学习任务", 3)); // a study map at 100%
    }

    @Test
    public void collegeSwitcherFollowsTheUsersExt2() {
        // "TS": the dealer college too; the current college switches nowhere
        openTaskTab("zhouba");
        // With this user's ext2 the popup lists a fourth college after the three shown to the user
        // above.
        tab.findViewById(R.id.tvHomeTaskTitle).performClick();
        RecyclerView colleges = (RecyclerView) waitForPopupView(main, R.id.rcTaskSSoPopup);
        layOut(colleges);
        assertEquals(Arrays.asList("管理学院", "党政学院 ", "安环学院", "经销商学院"), visibleTexts(colleges));
        // openTaskTab cleared the started-activity queue, so any screen started by this tap would
        // show up in the check below.
        colleges.getChildAt(0).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // "JXS": no switcher
        openTaskTab("wujiu");
        TextView title = tab.findViewById(R.id.tvHomeTaskTitle);
        // Without a switcher the title has no end drawable (index 2 of its compound drawables) and
        // no click listener.
        assertNull(title.getCompoundDrawables()[2]);
        assertFalse(title.hasOnClickListeners());
    }
}
