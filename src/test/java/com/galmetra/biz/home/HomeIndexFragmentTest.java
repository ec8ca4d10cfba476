/*
 * Checks the main screen's home tab. open logs in through the welcome screen, builds the main
 * screen from the resulting intent and keeps the view of the HomeIndexFragment found among its
 * fragments. The tab is a bridge web view. Tests read the shadow of its inner WebView for loaded
 * addresses and reload counts, and send bridge messages (handlerName, data, callbackId) as the
 * page would.
 */
package com.galmetra.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.home.ui.HomeIndexFragment;
import com.galmetra.biz.index.IndexTabActivityTest;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.task.ui.TaskScanActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.jsbridge.BridgeWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The home tab of the main screen, after the welcome screen's automatic login. */
public class HomeIndexFragmentTest extends ServerTestBase {

    private ActivityController<IndexTabActivity> controller;
    private View home;

    @After
    public void destroy() {
        // Null when a test failed before open; otherwise the screen is torn down so the next test
        // starts without it.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(String corpCode) {
        controller = Robolectric.buildActivity(IndexTabActivity.class,
                IndexTabActivityTest.mainScreenAfterLogin(corpCode, "zhangsan")).setup();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // If no HomeIndexFragment is found, home stays null and every later lookup fails.
            if (f instanceof HomeIndexFragment) home = f.getView();
        }
    }

    private BridgeWebView bridge() {
        return home.findViewById(R.id.wvHome);
    }

    private ShadowWebView page() {
        // The bridge wraps a WebView, whose Robolectric shadow records the last loaded address and
        // the number of reloads.
        return shadowOf((WebView) bridge().getView());
    }

    @Test
    public void homeTabLoadsItsPageAndPullToRefreshReloadsIt() {
        open("yth");
        assertEquals(UrlConstant.INSTANCE.getWEB_BASE_URL() + "/h5/home/index.html?corpCode=yth&loginName=zhangsan",
                page().getLastLoadedUrl());
        // The server listens on a port of localhost, so the base address carries a port number.
        assertTrue(page().getLastLoadedUrl().startsWith("http://localhost:"));
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshHomeWebLayout);
        refresh.autoRefresh();
        // One pull-to-refresh reloads the current page exactly once instead of loading a new
        // address.
        waitUntil(() -> page().getReloadInvocations() == 1);

        // the page turns pull-to-refresh off
        bridge().send("{\"handlerName\":\"setRefreshState\",\"data\":false}");
        // autoRefresh returns false here because the page's message turned refreshing off.
        assertFalse(refresh.autoRefresh());
    }

    @Test
    public void resetHomeTemplateTypeStoresTheTemplateAndLoadsItsPage() {
        open("yth");
        bridge().send("{\"handlerName\":\"resetHomeTemplateType\",\"data\":{\"homeTemplateType\":\"2\"},\"callbackId\":\"js_cb_1\"}");
        assertEquals("2", GlobalData.getInstance().getAppBaseInfo().getHomeTemplateType());
        // The template is stored globally and also put into the reloaded page's address, which
        // keeps the corp and login parameters.
        waitUntil(() -> page().getLastLoadedUrl().contains("homeTemplateType=2"));
        assertTrue(page().getLastLoadedUrl().contains("corpCode=yth&loginName=zhangsan"));
    }

    @Test
    public void ugcButtonOpensThePublishPopupAndScanOpensTheScanner() {
        open("yth");
        home.findViewById(R.id.ivHomeUgc).performClick();
        assertNotNull(popupView(controller.get(), R.id.ivIndexAddClose));
        home.findViewById(R.id.ivHomeScan).performClick();
        assertEquals(TaskScanActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ugcButtonHiddenWithoutCommunityQaOrLive() {
        open("ythah");
        // The publish button depends on the corp's functions; for ythah it is GONE.
        assertEquals(View.GONE, home.findViewById(R.id.ivHomeUgc).getVisibility());
    }
}
