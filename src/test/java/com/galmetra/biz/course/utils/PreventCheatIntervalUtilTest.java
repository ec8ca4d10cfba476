/*
 * Tests the study check through the PreventCheatIntervalBase that PreventCheatIntervalUtil
 * provides. RxJava's computation scheduler is swapped for a TestScheduler, so study moves the
 * interval countdown in virtual time and then idles the main looper. start saves the check setting
 * into GlobalData and starts the countdown with callbacks that count passes and failures. Type 1
 * shows a face check and type 2 a swipe captcha; the popup's own time limit runs on the main
 * looper, apart from the virtual clock. Teardown destroys the util and resets RxJava so that later
 * tests get real schedulers.
 */
package com.galmetra.biz.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.biz.course.R;
import com.galmetra.biz.face.ui.FaceCameraActivity;
import com.galmetra.biz.face.ui.FaceInfoAndGuideActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.utils.PreventCheatIntervalBase;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.base.weiget.SwipeCaptchaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import kotlin.Unit;

/**
 * The check during course study, as the web course screen starts it (lib.base's
 * PreventCheatIntervalUtil, which gets it through name_course): a face check or a swipe captcha at
 * the interval the company set.
 */
public class PreventCheatIntervalUtilTest extends ServerTestBase {

    /**
     * Serves every computation scheduler, so it must be installed before the util starts any
     * timer.
     */
    private final TestScheduler clock = new TestScheduler();
    private PreventCheatIntervalBase util;
    private Activity activity;
    /**
     * Incremented only by the callbacks handed to startPreventCheatCountdown.
     */
    private int passed;
    private int failed;

    private void login(String loginName, String userId) {
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(server.data().user("yth", loginName), "device-test").id);
        // The user info gives the userId that the face enrolment is kept under.
        GlobalData.getInstance().setUserInfo("{\"userId\":\"" + userId + "\",\"loginName\":\"" + loginName + "\",\"corpCode\":\"yth\"}");
    }

    @Before
    public void setUp() {
        // Installed before getUtil, so that timers created afterwards run on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        login("zhangsan", "u-yth-001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        util = com.galmetra.lib.base.utils.PreventCheatIntervalUtil.INSTANCE.getUtil();
    }

    @After
    public void tearDown() {
        util.destroy();
        RxJavaPlugins.reset();
    }

    /** Starts the check of checkType, at a time between min and max minutes. */
    private void start(int checkType, int min, int max) {
        AppBaseInfoBean info = new AppBaseInfoBean();
        // min and max are minutes; the tests pass 1 and 1, fixing the check at exactly 60 seconds.
        info.setCourseSystemSetting(new AppBaseInfoBean.CourseSystemSettingBean(checkType, min, max));
        GlobalData.getInstance().saveAppBaseInfo(info);
        util.startPreventCheatCountdown(activity, () -> true,
                () -> { passed++; return Unit.INSTANCE; }, () -> { failed++; return Unit.INSTANCE; });
    }

    private void study(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Runs the work that the timer posted to the main thread when it fired.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View popupView(int id) {
        return popupView(activity, id);
    }

    /** Lets go of the captcha's seek bar at progress. */
    private void dragTo(int progress) {
        SeekBar seekBar = (SeekBar) popupView(R.id.sbCaptchaSeek);
        seekBar.setProgress(progress);
        // setProgress does not fire the stop-tracking callback, so the listener is called directly
        // to act as a release.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int gap() throws Exception {
        // The gap the slider must hit is read from the private gapProgress of the captcha view.
        Field gap = SwipeCaptchaView.class.getDeclaredField("gapProgress");
        gap.setAccessible(true);
        return gap.getInt(popupView(R.id.sclCaptchaImg));
    }

    /** Takes the face check the popup offers, through the face screens. */
    private void takeFaceCheck(String guideTitle, int layoutType) {
        popupView(R.id.btnSourceFacePopStart).performClick();
        Intent guide = waitForStartedActivity();
        assertEquals(FaceInfoAndGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideActivity = Robolectric.buildActivity(FaceInfoAndGuideActivity.class, guide).setup().get();
        assertEquals(guideTitle, guideActivity.getTitle().toString());
        // Granting the camera permission lets the guide's start button go on to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        guideActivity.findViewById(com.galmetra.biz.face.R.id.btnFaceGuideStart).performClick();
        Intent camera = waitForStartedActivity();
        assertEquals(FaceCameraActivity.class.getName(), camera.getComponent().getClassName());
        // layout_type is 1 for enrolment and 0 for a check; -1 means the extra was missing.
        assertEquals(layoutType, camera.getIntExtra("layout_type", -1));
        Robolectric.buildActivity(FaceCameraActivity.class, camera).setup().get()
                .findViewById(com.galmetra.biz.face.R.id.btnFaceCameraShoot).performClick();
    }

    @Test
    public void captchaAtTheIntervalGoesOnWhenMatchedAndFailsAtTimeUp() throws Exception {
        start(2, 1, 1);
        // At 59 s nothing shows; one more second reaches the 60 s interval.
        study(59);
        assertNull(popupView(R.id.sclCaptchaImg));
        study(1);
        assertNotNull(popupView(R.id.sclCaptchaImg));

        // a miss gives a new picture, a match goes on
        int gap = gap();
        // Drags at least 50 away from the gap (0 when the gap exceeds 50, else 100), so it surely
        // misses; a miss draws a new picture, hence gap() is read again.
        dragTo(gap > 50 ? 0 : 100);
        assertNotNull(popupView(R.id.sclCaptchaImg));
        dragTo(gap());
        assertEquals(1, passed);
        assertNull(popupView(R.id.sclCaptchaImg));

        // the next check after another interval; a minute without a match fails
        util.resume();
        study(60);
        assertNotNull(popupView(R.id.sclCaptchaImg));
        // The popup's own one-minute limit runs on the main looper, so it is the looper's time
        // that is advanced, not the TestScheduler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, failed);
        assertEquals("验证失败，即将退出课程", ((TextView) popupView(R.id.tvCaptchaCountdown)).getText().toString());
    }

    @Test
    public void faceCheckEnrolsTheFirstFaceAndMatchesItNextTime() {
        start(1, 1, 1);
        study(60);
        assertEquals("学习中需要录入您的人脸信息", ((TextView) popupView(R.id.tvSourceFacePopTitle)).getText().toString());
        takeFaceCheck("人脸信息录入", 1);
        waitUntil(() -> passed == 1);
        // Enrolment stores the face image in GlobalData; the next check compares against it.
        assertNotNull(GlobalData.getInstance().getFaceImageBase64());

        util.resume();
        study(60);
        assertEquals("请确认是您本人在学习", ((TextView) popupView(R.id.tvSourceFacePopTitle)).getText().toString());
        takeFaceCheck("检测人脸信息", 0);
        waitUntil(() -> passed == 2);
        assertEquals(0, failed);
    }

    @Test
    public void anotherFaceOrNoAnswerFails() {
        // Overrides setUp's login with a second user whose enrolled face differs from the
        // camera's.
        login("lisi", "u-yth-002");
        start(1, 1, 1);
        study(60);
        // lisi's enrolled face is not the one the camera sees
        takeFaceCheck("检测人脸信息", 0);
        waitUntil(() -> failed == 1);
        assertEquals("人脸验证失败", latestToastText());

        util.resume();
        study(60);
        assertNotNull(popupView(R.id.btnSourceFacePopStart));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Letting the popup time out counts as a second failure and closes it.
        assertEquals(2, failed);
        assertNull(popupView(R.id.btnSourceFacePopStart));
        assertEquals(0, passed);
    }

    @Test
    public void aNewScreenStopsTheCheckOfTheOldOne() {
        // checkType 3 passes at the interval without a popup
        start(3, 1, 1);
        // A check started on a new screen stops the old one, so 60 s gives one pass rather than
        // two.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(3, 1, 1);
        study(60);
        assertEquals(1, passed);
    }

    @Test
    public void noCheckWithoutAValidSetting() {
        // Each case should start no check: type 0, min above max, and min of zero.
        for (int[] setting : new int[][]{{0, 1, 1}, {2, 2, 1}, {2, 0, 1}}) {
            start(setting[0], setting[1], setting[2]);
            study(180);
            assertNull(popupView(R.id.sclCaptchaImg));
        }
        // No callback ran in any of the three cases.
        assertFalse(passed > 0 || failed > 0);
    }
}
