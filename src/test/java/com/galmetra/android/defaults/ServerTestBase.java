package com.galmetra.android.defaults;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.stubserver.LearningServer;
import com.galmetra.stubserver.ServerData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Starts the app (Robolectric creates MainApplication) against a fresh server stand-in on a free
 * port of this machine, and waits for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected LearningServer server;

    /** The calls that reached the components put in place by fakeComponent. */
    protected final List<CC> fakeCalls = new ArrayList<>();
    private final Map<String, IComponent> replaced = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new LearningServer();
        AppEnvConstants.host = "localhost:" + server.start(0);
        UrlConstant.INSTANCE.setWEB_BASE_URL("");
        // GlobalData is a singleton that outlives the application of the test before.
        for (Field field : GlobalData.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(GlobalData.getInstance(), null);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        // Requests still in flight hold worker threads (the task tab's loads block theirs until the
        // main thread takes the result): let them finish, or the next test finds no free worker.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
        // the screens of this test stay registered on the default EventBus, which outlives them
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
        for (Map.Entry<String, IComponent> entry : replaced.entrySet()) {
            if (entry.getValue() == null) components().remove(entry.getKey());
            else components().put(entry.getKey(), entry.getValue());
        }
    }

    /** Gives zhangsan of yth a session and stores his user info, as the screens find them after a login. */
    protected void signInZhangsan() {
        ServerData.User user = server.data().user("yth", "zhangsan");
        TbcSPUtils.getSP().put("SESSIONID", server.data().newSession(user, "device-test").id);
        UserInfoBean info = new UserInfoBean();
        info.setUserId(user.userId);
        info.setUserName(user.userName);
        info.setNickName(user.userName);
        info.setCorpCode(user.corpCode);
        GlobalData.getInstance().setUserInfo(info);
    }

    /** Logs zhangsan of yth in, as the login screen does. */
    protected static void loginZhangsan() {
        SessionUtil.baseLogin("yth", "zhangsan", "Passw0rd!", "", null).toBlocking().first();
    }

    /**
     * Logs zhangsan of yth in through the start screen's automatic login, and waits for the data it
     * loads after the login (the company's settings and the user's apps).
     */
    protected static void autoLogin() {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", "yth").putExtra("loginName", "zhangsan").putExtra("passWord", "Passw0rd!")).setup();
        waitUntil(() -> !UrlConstant.INSTANCE.getWEB_BASE_URL().isEmpty() && !GlobalData.getInstance().getAllMobileAppList().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Puts a component in place of the module's own for this test: it records its calls in
     * fakeCalls and answers with answer's result.
     */
    protected void fakeComponent(String name, Function<CC, CCResult> answer) throws Exception {
        replaced.putIfAbsent(name, components().get(name));
        components().put(name, new IComponent() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean onCall(CC cc) {
                fakeCalls.add(cc);
                CC.sendCCResult(cc.getCallId(), answer.apply(cc));
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, IComponent> components() throws Exception {
        CC.hasComponent("");
        Field field = CC.class.getDeclaredField("components");
        field.setAccessible(true);
        return (Map<String, IComponent>) field.get(null);
    }

    /**
     * Runs the main looper until the condition holds (the app's requests run on other threads); its
     * clock goes on as the time passes, for the screens' delays and animations.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent waitForStartedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }


    /**
     * The views of this id shown in the display's windows, popups among them. Robolectric keeps these
     * windows for the whole display, not for one activity: a popup an earlier step left is counted too.
     */
    protected static List<View> shownViews(Activity activity, int id) {
        List<View> shown = new ArrayList<>();
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) shown.add(view);
        }
        return shown;
    }

    /** A view shown in a popup window over the activity, or null. */
    protected static View popupView(Activity activity, int id) {
        List<View> shown = shownViews(activity, id);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** The text of the last toast: a plain one, or blankj's, whose text sits in its own view. */
    /** A private field of a screen: a load that it holds until a tap uses it, and does not show. */
    protected static Object privateField(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The simple name of the screen an intent opens. */
    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** A web screen intent2TbcWeb opened: its screen, title and URL. */
    protected static String webPage(Intent intent) {
        return screen(intent) + " " + intent.getBundleExtra("web_intent_data").getString("web_intent_data_title") + " "
                + intent.getBundleExtra("web_intent_data").getString("web_intent_data_url");
    }

    /** The item views of a list, laid out on a screen large enough to make all of them. */
    protected static List<View> items(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) items.add(list.getChildAt(i));
        return items;
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
