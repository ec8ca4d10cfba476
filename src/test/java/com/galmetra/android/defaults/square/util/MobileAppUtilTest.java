/*
 * Calls the CC components by name from a plain AppCompatActivity host after auto login, and checks
 * which screen each app code opens. discover hands a JSON app list to the discover component.
 * openModule asks the home component to open one code and returns whatever activity the host
 * started. The first test covers the saved list, the course routes through a faked component and
 * the need for an Activity context. The second shows that the release functions and snapshot rules
 * in GlobalData's app base info change the page or screen that a code opens.
 */
package com.galmetra.android.defaults.square.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.utils.WebUrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** MobileAppUtil's routing from an app code, through the components biz_discover_provide and biz_home_provide. */
public class MobileAppUtilTest extends ServerTestBase {

    /**
     * The context passed with every call; openModule reads from its shadow the activities it
     * started.
     */
    private AppCompatActivity activity;

    @Before
    public void openHost() {
        // Each test starts logged in and with a new host activity, so no earlier started intent is
        // left queued.
        autoLogin();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private CCResult call(String component, String action, Map<String, ?> params) {
        return CC.obtainBuilder(component).setActionName(action).setContext(activity).setParams(params).build().call();
    }

    /**
     * The discover actions take a single unnamed parameter, here the JSON list as one string.
     */
    private CCResult discover(String action, Object param) {
        return CC.obtainBuilder("biz_discover_provide").setActionName(action).setContext(activity).setParamWithNoKey(param).build().call();
    }

    /** Opens the app of this code as the home page's modules do. */
    private Intent openModule(String appCode) {
        // The call result is ignored; the started intent is what tells where the code went, and it
        // is null when nothing opened.
        call("biz_home_provide", "home_open_default_app_module_provide", Map.of("module_name", appCode));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savedListGivesTheMaterialAndTheNamesTheHomeModulesOpenWith() throws Exception {
        // name_course is replaced by a fake that succeeds, so the course routes can be read from
        // fakeCalls without the course module.
        fakeComponent("name_course", cc -> CCResult.success());
        discover("discover_request_savematerialinfo_and_mobileapp", "[{\"appCode\":\"qsm_user\",\"appName\":\"我的调查\"},"
                + "{\"appCode\":\"material_handbook\",\"sourceType\":\"URL\",\"materialInfo\":{\"sourceType\":\"FILE\"}}]");
        // The stored entry reports the material's FILE source, not the app's own URL source.
        assertEquals("FILE", MobileAppLocalDataSource.getMobileAppByAppCode("material_handbook").getSourceType());
        // Both entries of the saved list reach the global app list.
        assertEquals(2, GlobalData.getInstance().getAllMobileAppList().size());
        // The survey screen is titled with the saved app name, which is why the list had to be
        // saved first.
        assertEquals("TbcWebActivity 我的调查 " + WebUrlUtils.INSTANCE.getSurveyURL(), webPage(openModule("qsm_user")));

        // the learning map and my courses are the course module's, told apart by the parameter 1
        openModule("els_my_road_map");
        // Neither code starts an activity itself; both reach the fake in order, so call 0 is the
        // learning map and call 1 is my courses.
        openModule("els_mobile_my_course");
        assertEquals("action_course_intent_my_course_activity", fakeCalls.get(0).getActionName());
        assertEquals(1, (int) fakeCalls.get(0).getParamItemWithNoKey());
        assertNull(fakeCalls.get(1).getParamItemWithNoKey());

        // only an Activity opens anything
        assertFalse(CC.obtainBuilder("biz_home_provide").setActionName("home_open_default_app_module_provide")
                .addParam("module_name", "qsm_user").build().call().isSuccess());
        // With no context set, the call fails and nothing is started on the application either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void modulesFollowTheCompanysReleasesAndSnapshotRules() {
        // With no app base info saved, qa_wenda opens the old front page at its myQa route.
        String oldQa = webPage(openModule("qa_wenda"));
        assertTrue(oldQa, oldQa.contains("/wx/html/front/index.do") && oldQa.endsWith("#/myQa"));
        openModule("link_link");
        // Without the LINK release the code shows only a toast, and no screen starts.
        assertEquals("请在pc端激活时光易见", latestToastText());
        // With no snapshot rules, the document centre opens in the plain web screen.
        assertEquals("TbcWebActivity", screen(openModule("km_user")));

        AppBaseInfoBean info = new AppBaseInfoBean();
        info.setReleaseFunctions(List.of("ENABLE_NEW_QA", "LINK"));
        info.setSnapshotForbidMap(new AppBaseInfoBean.SnapshotForbidMapBean(true, false));
        // Saving the info changes routing for later opens: both release functions are on, and one
        // snapshot flag is set.
        GlobalData.getInstance().saveAppBaseInfo(info);
        // ENABLE_NEW_QA switches qa_wenda to the new QA URL.
        assertTrue(webPage(openModule("qa_wenda")).endsWith(" " + WebUrlUtils.INSTANCE.getQAUrl()));
        assertEquals("LinkMainActivity", screen(openModule("link_link")));
        // the document centre may not be recorded
        assertEquals("AntiScreencastWebActivity", screen(openModule("km_user")));
    }
}
