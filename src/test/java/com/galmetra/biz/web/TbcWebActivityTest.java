/*
 * Robolectric tests that open web screens with ExtensionsKt.intent2TbcWeb from a plain caller
 * activity, rebuild the started screen from its recorded intent, and then play the page's side of
 * the JavaScript bridge. pageCalls feeds the bridge a message, and messageToPage reads native's
 * reply back out of the last script the WebView evaluated. open stores the controller, activity,
 * bridge and page fields that pageCalls, messageToPage, view and text all read, so a test must
 * call open or openCourse before any of those helpers. ScriptsWebView.scripts is static and shared
 * by every test, and openCaller empties it before each test.
 */
package com.galmetra.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.biz.web.ui.WebCourseWebActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.EventFinishCourseAct;
import com.galmetra.lib.base.constant.WebBizConstant.WebType;
import com.galmetra.lib.base.utils.PreventCheatIntervalBase;
import com.galmetra.lib.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The web screens that intent2TbcWeb opens through biz_web, the page's bridge to them, and web courses. */
@Config(shadows = TbcWebActivityTest.ScriptsWebView.class)
public class TbcWebActivityTest extends ServerTestBase {

    /** Android's WebView that keeps every script native ran in the page. */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * Every script evaluated in any WebView in this test run lands here in call order.
         * studyTimeCountsFullScreenTogglesAndBackSavesTheRecord reads the whole list because the
         * shadow's last evaluated script shows only the final one.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded first and then passed to ShadowWebView, so
            // getLastEvaluatedJavascript, which messageToPage relies on, still works.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** Hears the course screens being closed. */
    public static class CourseScreens {
        /**
         * onFinish sets this when an EventFinishCourseAct is posted, but only while the instance
         * is registered on the default EventBus.
         */
        boolean closed;

        @Subscribe
        public void onFinish(EventFinishCourseAct event) {
            closed = true;
        }
    }

    /**
     * After login, the loaded page is expected to be this address with
     * corpCode=yth&loginName=zhangsan appended.
     */
    static final String URL = "https://h5.example/help.html";

    /**
     * Built once per test in openCaller; intent2TbcWeb starts screens from it, and its shadow
     * records those starts instead of launching them.
     */
    private Activity caller;
    /**
     * The fields below are replaced on every open call, so after a second open they point at the
     * newest screen.
     */
    private ActivityController<? extends TbcWebActivity> controller;
    private TbcWebActivity activity;
    private BridgeWebView bridge;
    private WebView page;

    @Before
    public void openCaller() {
        // Login has to come first: the loaded URLs are expected to carry zhangsan's corpCode and
        // loginName, and some tests change GlobalData's user info.
        loginZhangsan();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A blank AppBaseInfoBean is the default; antiScreencastScreenMayNotBeCaptured overwrites
        // it with one that carries a snapshot forbid map.
        GlobalData.getInstance().saveAppBaseInfo(new AppBaseInfoBean());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScriptsWebView.scripts.clear();
    }

    /** Opens URL through intent2TbcWeb with this type: the screen biz_web started. */
    private IntentForResult intent2TbcWeb(WebType type) {
        ExtensionsKt.intent2TbcWeb(caller, "帮助", URL, type);
        // This takes the next started intent off the caller's queue. A plain startActivity shows
        // up here with request code -1, because Activity.startActivity goes through
        // startActivityForResult with -1.
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    private TbcWebActivity open(IntentForResult started) throws Exception {
        // The class comes from the intent's component, so the one helper builds whichever subclass
        // the web type chose. The cast is unchecked because Class.forName returns Class<?>, and
        // setup() runs the lifecycle through resume with the started intent and its extras.
        controller = Robolectric.buildActivity((Class<TbcWebActivity>) Class.forName(started.intent.getComponent().getClassName()),
                started.intent).setup();
        activity = controller.get();
        // the system starts it in the manifest's orientation, which Robolectric leaves to the test
        activity.setRequestedOrientation(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        bridge = activity.findViewById(R.id.bridgeWebView);
        // The tests use this WebView's shadow for the loaded URL, the history, the chrome client
        // and the evaluated scripts.
        page = (WebView) bridge.getView();
        return activity;
    }

    /** Opens a course page as the course screens do. */
    private TbcWebActivity openCourse(int minStudyTime, int currentStudyTime) throws Exception {
        // The fourth argument is null and the lambda fills the extras bundle. The lambda returns
        // Unit.INSTANCE because it implements a Kotlin function type. For example, openCourse(30,
        // 10) is expected to show "最少学习30分钟，已学习10分钟".
        ExtensionsKt.intent2TbcWeb(caller, "安全课", URL, null, WebType.WEB_COURSE, bundle -> {
            bundle.putInt("minStudyTime", minStudyTime);
            bundle.putInt("currentStudyTime", currentStudyTime);
            return Unit.INSTANCE;
        });
        return open(shadowOf(caller).getNextStartedActivityForResult());
    }

    /** The page calls a native handler, as its bridge does. */
    private void pageCalls(String handler, String data) {
        // data is put into the message as raw JSON, so a string has to arrive already quoted. For
        // example, pageCalls("setTitleStatusBar", "2") sends
        // {"handlerName":"setTitleStatusBar","data":2,"callbackId":"js_cb"}, and native's answer
        // carries responseId js_cb.
        bridge.send("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"js_cb\"}");
    }

    /** The last message native sent to the page. */
    private JSONObject messageToPage() throws Exception {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Seven characters past "Native(" the script holds a JSON string literal. nextValue
        // decodes that literal, and the string it gives is then parsed into the message object.
        // Only the last script is read, so each check must follow the call that produced it.
        return new JSONObject((String) new JSONTokener(script.substring(script.indexOf("Native(") + 7)).nextValue());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void eachWebTypeOpensItsScreenWithTheTitleAndTheUrl() throws Exception {
        // Each row pairs a web type with the expected screen class name and request code. A null
        // type opens TbcWebActivity, and only WEB_COURSE is started for a result, with code 511.
        Object[][] screens = {{null, "TbcWebActivity -1"}, {WebType.TRANSPARENT_STATUS_BAR, "NoTitleBarWebActivity -1"},
                {WebType.ANNUAL_BILL, "AnnualBill2019WebActivity -1"}, {WebType.PLAY_BACKSTAGE, "PlayBackstageWebActivity -1"},
                {WebType.ANTI_SCREENCAST, "AntiScreencastWebActivity -1"}, {WebType.WEB_COURSE, "WebCourseWebActivity 511"}};
        for (Object[] expected : screens) {
            IntentForResult started = intent2TbcWeb((WebType) expected[0]);
            assertEquals(expected[1], screen(started.intent) + " " + started.requestCode);
            open(started);
            assertEquals("帮助", text(R.id.tvTbcWebTitle));
            assertEquals(URL + "?corpCode=yth&loginName=zhangsan", shadowOf(page).getLastLoadedUrl());
        }
        // The int overload uses the given number as its own request code.
        ExtensionsKt.intent2TbcWeb(caller, "帮助", URL, 7);
        assertEquals(7, shadowOf(caller).getNextStartedActivityForResult().requestCode);

        // back walks the page's history (a link followed in the page), then closes
        open(intent2TbcWeb(null));
        // The loaded URL followed by a second page makes a history of two, as if the user had
        // followed a link. The back button steps to the first page; a second back has nothing left
        // to go back to and finishes the screen.
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory("https://h5.example/help/2.html");
        view(R.id.ivTbcWebBack).performClick();
        assertEquals(URL + "?corpCode=yth&loginName=zhangsan", page.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageSetsTheTitleBarAndItsRightButton() throws Exception {
        open(intent2TbcWeb(null));
        // The title is a JSON string, so it is quoted inside the data.
        pageCalls("setTitleText", "\"年度账单\"");
        assertEquals("年度账单", text(R.id.tvTbcWebTitle));
        // the bar's style (hidden, transparent, normal) answers the status bar's height
        pageCalls("setTitleStatusBar", "2");
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals("js_cb", messageToPage().getString("responseId"));
        // getInt throws JSONException unless the reply carries a number, so this line only checks
        // that the status bar height comes back as a number.
        messageToPage().getInt("responseData");
        // Style 1 is expected to hide only the title, where style 2 hid the whole toolbar.
        pageCalls("setTitleStatusBar", "1");
        assertEquals(View.GONE, view(R.id.tvTbcWebTitle).getVisibility());

        // share: a tap asks the page for its share data, which goes to the system's share sheet
        pageCalls("setTitleRightBtn", "1");
        view(R.id.ivTbcWebRight).performClick();
        assertEquals("getShareData", messageToPage().getString("handlerName"));
        // Here the test plays the page: it answers native's getShareData request by echoing its
        // callbackId as responseId.
        bridge.send(new JSONObject().put("responseId", messageToPage().getString("callbackId")).put("responseData",
                new JSONObject().put("title", "年度账单").put("url", "https://h5.example/bill")).toString());
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser. The share intent sits in its EXTRA_INTENT, with the
        // title and URL joined by a newline.
        assertEquals("年度账单\nhttps://h5.example/bill", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // music: a tap switches it and tells the page; the rank rule is a text button
        pageCalls("setTitleRightBtn", "2");
        view(R.id.ivTbcWebRight).performClick();
        assertEquals("toggleMusic", messageToPage().getString("handlerName"));
        assertEquals(3, messageToPage().getInt("data"));
        // Style 4 is expected to swap the image button for the text button that reads 排名规则.
        pageCalls("setTitleRightBtn", "4");
        assertEquals(View.GONE, view(R.id.ivTbcWebRight).getVisibility());
        assertEquals("排名规则", text(R.id.tvTbcWebRight));
        view(R.id.tvTbcWebRight).performClick();
        assertEquals("showRankRule", messageToPage().getString("handlerName"));
    }

    @Test
    public void pageReachesTheNativeServices() throws Exception {
        open(intent2TbcWeb(null));
        pageCalls("updateUserInfo", "{\"userName\":\"张三丰\"}");
        assertEquals("张三丰", GlobalData.getInstance().getUserInfo().getUserName());
        // The user info update is applied to GlobalData's user before the page gets true back.
        assertTrue(messageToPage().getBoolean("responseData"));

        // The module is named by its app code, and it is started from the web screen, not from the
        // caller.
        pageCalls("jsOpenModule", "{\"name\":\"ems_my_exam\"}");
        assertEquals("ExamIndexActivity", screen(shadowOf(activity).getNextStartedActivity()));
        pageCalls("playSco", "{\"url\":\"https://h5.example/sco.html\",\"title\":\"课件\"}");
        // The courseware is started for a result with 511, the same request code that WEB_COURSE
        // uses.
        assertEquals(511, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // the scanner's answer goes back to the page
        pageCalls("scanQRCodeForResult", "null");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult sends the scan result into the screen's onActivityResult, and the
        // SCAN_RESULT extra becomes the page's responseData.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-1"));
        assertEquals("QR-1", messageToPage().getString("responseData"));

        pageCalls("closeWebPage", "null");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenFileGoesBackToThePageAndCancelGivesNull() throws Exception {
        open(intent2TbcWeb(null));
        File photo = new File(activity.getCacheDir(), "photo.png");
        // A real file in the cache directory lets the returned file URI point at something that
        // exists.
        assertTrue(photo.createNewFile());
        // A one-element array lets the lambda store the result, because a lambda can only capture
        // effectively final locals.
        Uri[][] answer = {null};
        // This calls the chrome client directly, as the WebView would when the page opens a file
        // input; the file chooser parameters are null.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> answer[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), answer[0][0]);

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> answer[0] = uris, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // answer[0] still held the photo from the first round, so null here proves the second
        // callback ran.
        assertNull(answer[0]);
    }

    @Test
    public void antiScreencastScreenMayNotBeCaptured() throws Exception {
        assertEquals(0, flagSecure(WebType.PLAY_BACKSTAGE));
        assertTrue(flagSecure(WebType.ANTI_SCREENCAST) != 0);
        // web courses too, when the company forbids it for my courses, but not for admins
        AppBaseInfoBean info = new AppBaseInfoBean();
        // Saving replaces the blank info from openCaller. Each flagSecure call opens a fresh
        // screen, so it reads the info as it stands at that moment.
        info.setSnapshotForbidMap(new AppBaseInfoBean.SnapshotForbidMapBean(false, true));
        GlobalData.getInstance().saveAppBaseInfo(info);
        assertTrue(flagSecure(WebType.WEB_COURSE) != 0);
        // Setting the admin role on the current user alone turns the flag back off for a web
        // course.
        GlobalData.getInstance().getUserInfo().setAdminRole(true);
        assertEquals(0, flagSecure(WebType.WEB_COURSE));
    }

    private int flagSecure(WebType type) throws Exception {
        // The mask gives 0 when FLAG_SECURE is not set and the flag's own value when it is.
        return open(intent2TbcWeb(type)).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE;
    }

    @Test
    public void studyTimeCountsFullScreenTogglesAndBackSavesTheRecord() throws Exception {
        View layout = openCourse(30, 10).findViewById(R.id.clTbcWebLayout);
        assertTrue(visibleTexts(layout).contains("最少学习30分钟，已学习10分钟"));
        // Idling the main looper for one minute advances its clock and runs the posts that fall
        // due, so the study time goes from 10 to 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(visibleTexts(layout).contains("最少学习30分钟，已学习11分钟"));

        // full screen turns the screen; back leaves full screen first
        view(R.id.tvTbcWebRight).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("退出全屏", text(R.id.tvTbcWebRight));
        view(R.id.ivTbcWebBack).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("全屏", text(R.id.tvTbcWebRight));
        assertFalse(activity.isFinishing());

        // back tells the page to leave and save the study record, returns 511 and closes
        view(R.id.ivTbcWebBack).performClick();
        // Both handler names must appear somewhere in the recorded scripts, since the last script
        // alone would show at most one of them.
        String scripts = String.join("\n", ScriptsWebView.scripts);
        assertTrue(scripts.contains("exitH5Study") && scripts.contains("saveRecordWhileClose"));
        assertEquals(WebCourseWebActivity.WEB_COURSE_RESULT_CODE, shadowOf(activity).getResultCode());
        // The screen closes only after a delay, and the dialog stays up until then. 600 ms of
        // looper time covers that delay and dismisses the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedAntiCheatCheckClosesTheCourse() throws Exception {
        // the course module, not in this build, holds the check: here one that records what the screen asks of it
        List<Object> calls = new ArrayList<>();
        // Calls to name_course now receive this anti-cheat object. startPreventCheatCountdown
        // records what respond returns and keeps the failed callback itself at index 1, and the
        // other three methods record their own names.
        fakeComponent("name_course", cc -> CCResult.successWithNoKey(new PreventCheatIntervalBase() {
            public void startPreventCheatCountdown(Context context, Function0<Boolean> respond, Function0<Unit> ok, Function0<Unit> failed) {
                calls.addAll(List.of(respond.invoke(), failed));
            }

            public void destroy() {
                calls.add("destroy");
            }

            public void pause() {
                calls.add("pause");
            }

            public void resume() {
                calls.add("resume");
            }
        }));
        CourseScreens screens = new CourseScreens();
        EventBus.getDefault().register(screens);
        try {
            openCourse(0, 0);
            controller.pause();
            // The expected order is: countdown started with respond giving true, then resume from
            // setup, then pause from controller.pause().
            assertEquals(List.of(true, calls.get(1), "resume", "pause"), calls);
            ((Function0<?>) calls.get(1)).invoke();
            assertTrue(screens.closed);
            assertTrue(activity.isFinishing());
            controller.stop().destroy();
            assertEquals("destroy", calls.get(calls.size() - 1));
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the default bus for later tests.
            EventBus.getDefault().unregister(screens);
        }
    }
}
