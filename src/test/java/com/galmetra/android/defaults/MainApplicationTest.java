/*
 * Tests what the application does around LoginActivity: the dialog that back raises to leave the
 * app, and the return to the login screen after time in the background. The background test
 * replaces RxJava 3's computation scheduler with a TestScheduler so the time in the background can
 * be advanced by hand. It resets blankj's foreground count, stores base info with login check type
 * 2, and then builds the screen. The finally block restores the RxJava plugins for later tests.
 */
package com.galmetra.android.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** What the application itself does: leaving the app, and the login check after a stay in the background. */
public class MainApplicationTest extends ServerTestBase {

    @Test
    public void backOnTheLoginScreenAsksToLeaveTheApp() {
        // The privacy agreement is stored as accepted before the login screen is built.
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onBackPressed();
        // The exit question is the latest dialog the screen has shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出应用吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void aMinuteInTheBackgroundAsksForTheLoginAgainWhenTheCompanySaysSo() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler the app asks for becomes the test's clock until
        // RxJavaPlugins.reset in finally.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // blankj counts started activities in a singleton that outlives earlier tests' activities
            Field count = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("mForegroundCount");
            count.setAccessible(true);
            // The count is reset to 0 on the singleton instance, so that stopping this one screen
            // counts as the app going to the background.
            count.set(getLifecycleImpl(), 0);
            TbcSPUtils.getSP().put("agreed_privacy_policy", true);
            ShadowToast.reset();
            AppBaseInfoBean info = new AppBaseInfoBean();
            // Type 2 is the company setting under which the app asks for the login again after
            // time in the background.
            info.setLoginCheckType(2);
            GlobalData.getInstance().saveAppBaseInfo(info);
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();

            login.pause().stop();
            waitUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("移动学习已进入后台运行", latestToastText());
            // 30 s is less than a minute, so coming back starts no screen.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            login.restart();
            assertNull(shadowOf(login.get()).getNextStartedActivity());

            login.pause().stop();
            // Another 61 s (more than 60) in the background; on the restart the login screen is
            // opened anew, with CLEAR_TASK so it replaces the task's screens.
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            login.restart();
            Intent next = shadowOf(login.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /**
     * Reads the static INSTANCE of blankj's lifecycle class, the object whose mForegroundCount is
     * reset above.
     */
    private static Object getLifecycleImpl() throws Exception {
        Field instance = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        return instance.get(null);
    }
}
