/*
 * Robolectric tests of the app square fragment. The fragment is obtained through a synchronous
 * call to biz_discover and hosted in a bare AppCompatActivity. Tests change the server data
 * through server.data() before logging in, then wait for the grid's adapter to reach the expected
 * count. openTab stores the grid, and names, item, tap and iconShown find items by their visible
 * names in adapter order, so openTab must run before them.
 */
package com.galmetra.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.discover.ui.AppSquareFragment;
import com.galmetra.lib.base.utils.WebUrlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app square, the main screen's "功能" tab, against the server stand-in (zhangsan of yth). */
public class AppSquareFragmentTest extends ServerTestBase {

    /**
     * Set by openTab; every helper below reads it.
     */
    private RecyclerView grid;

    /** The tab as the main screen gets it, through biz_discover. */
    private void openTab() {
        // call() returns synchronously, and the data item without a key is the new fragment
        // instance.
        AppSquareFragment tab = CC.obtainBuilder("biz_discover").setActionName("task_new_instance_app_square_fragment")
                .build().call().getDataItemWithNoKey();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow creates the fragment's view right away, so requireView does not throw on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        grid = tab.requireView().findViewById(R.id.rvAppSquare);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View item : items(grid)) names.add(((TextView) item.findViewById(R.id.tvDiscoverAppSquareName)).getText().toString());
        return names;
    }

    private View item(String name) {
        // A name that is not shown gives index -1, so the get throws and the test fails at this
        // point.
        return items(grid).get(names().indexOf(name));
    }

    private Intent tap(String name) {
        item(name).performClick();
        return waitForStartedActivity();
    }

    private int iconShown(String name) {
        // This gives the resource id the shown drawable was created from, which tells the app's
        // default icon apart.
        return shadowOf(((ImageView) item(name).findViewById(R.id.ivDiscoverAppSquareIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabShowsTheUsersAppsInAFourColumnGrid() {
        // Nulling the exam app's name before login makes the tab fall back to its built-in name,
        // 考试中心.
        server.data().corp("yth").apps.stream().filter(app -> app.appCode.equals("ems_my_exam")).findFirst().get().appName = null;
        loginZhangsan();
        openTab();
        waitUntil(() -> grid.getAdapter().getItemCount() == 14);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // the android apps of this version (新闻 needs 2.5.0), with the server's names, else the built-in ones
        assertEquals(List.of("微课", "活动", "员工手册", "全部", "考试中心", "问卷调查", "课程中心", "阅读器", "公告", "直播", "知识库", "培训项目", "评估中心", "学习地图"), names());
        // the server's icon is loaded over the app's default one, which stays where there is none
        ImageView course = item("微课").findViewById(R.id.ivDiscoverAppSquareIcon);
        // Glide keeps its request on the view under this tag. The tag's string form is expected to
        // contain the server's icon path.
        assertTrue(String.valueOf(course.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("model=/static/app/course.png"));
        assertEquals(com.galmetra.android.defaults.R.drawable.app_micro_course_center_normal, iconShown("微课"));
        assertEquals(com.galmetra.android.defaults.R.drawable.app_ems_normal, iconShown("考试中心"));
    }

    @Test
    public void aTapOpensTheAppByItsType() throws Exception {
        // A course component that answers success lets the tap on 课程中心 be recorded in fakeCalls
        // without a real course module.
        fakeComponent("name_course", cc -> CCResult.success());
        // Lowering 新闻's minVersion to 1.0.0 lets it show, so the grid is expected to hold 15 apps
        // instead of 14.
        server.data().corp("yth").apps.stream().filter(app -> app.appCode.equals("light_news")).findFirst().get().minVersion = "1.0.0";
        autoLogin();
        openTab();
        waitUntil(() -> grid.getAdapter().getItemCount() == 15);
        // DEFAULT by app code: screens, web pages, the exam home, the course module
        assertEquals("TmcMainActivity", screen(tap("微课")));
        assertEquals("TamMainActivity", screen(tap("活动")));
        assertEquals("ExamIndexActivity", screen(tap("考试中心")));
        assertEquals("TbcWebActivity 问卷调查 " + WebUrlUtils.INSTANCE.getSurveyURL(), webPage(tap("问卷调查")));
        item("课程中心").performClick();
        assertEquals("action_new_course_intent_index_activity", fakeCalls.get(0).getActionName());

        // OTHER, not installed: the download dialog
        item("阅读器").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有安装该应用，是否下载？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://download.example/reader.apk", waitForStartedActivity().getDataString());

        // LIGHT_APP: its link with the user's parameters, or the single-sign-on address the server issues
        assertEquals("TbcWebActivity 公告 https://h5.example/notice/index.html?corpCode=yth&loginName=zhangsan&modelCode=SQUARE",
                webPage(tap("公告")));
        String sso = webPage(tap("新闻"));
        // The issued ticket is different on each run, so only its shape is matched. The actual
        // address is given as the failure message.
        assertTrue(sso, sso.matches("TbcWebActivity 新闻 http://" + AppEnvConstants.host + "/h5/news/index.html\\?ticket=\\w+"));

        // MATERIAL: the material's page; ALL: the whole square
        assertEquals("TbcWebActivity 员工手册 " + GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host
                + "/tam/html/mobile/microActivity.do?sourceType=FILE&materialId=mat-001", webPage(tap("员工手册")));
        assertEquals("AppSquareActivity", screen(tap("全部")));
    }

    @Test
    public void loginSavesTheAppListWithItsMaterialInfoAndTheTabShowsIt() {
        autoLogin();
        MobileApp handbook = MobileAppLocalDataSource.getMobileAppByAppCode("material_handbook");
        assertEquals("FILE mat-001", handbook.getSourceType() + " " + handbook.getMaterialId());
        // the tab shows the saved list even when its own load fails
        server.data().sessions.clear();
        openTab();
        waitUntil(() -> "会话已失效，请重新登录".equals(latestToastText()));
        assertEquals(14, names().size());
    }
}
