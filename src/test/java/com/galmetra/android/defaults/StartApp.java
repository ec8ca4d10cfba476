package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not part of the test suite): the app from its launcher against the
 * server stand-in. The welcome screen gets the extras app.corpCode/app.loginName/app.passWord
 * when given as system properties. Follows the screens the app opens until it opens no more, then
 * prints the screen it reached and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        for (String extra : new String[]{"corpCode", "loginName", "passWord"}) {
            String value = System.getProperty("app." + extra);
            if (value != null) launch.putExtra(extra, value);
        }
        System.out.println("server stand-in at " + AppEnvConstants.host);
        List<Activity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
        // until the app has opened no screen and made no request for 5 s of its clock
        int requests = server.requests.get();
        long quietSince = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - quietSince < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && requests == server.requests.get()) continue;
            requests = server.requests.get();
            quietSince = SystemClock.uptimeMillis();
            if (next == null) continue;
            if (next.getComponent() == null) {
                // a system screen: the permission request is answered as a user who allows it
                String[] permissions = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("system screen: " + next.getAction());
                if (permissions == null) continue;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                Activity asking = screens.get(screens.size() - 1);
                asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode,
                        permissions, new int[permissions.length]);
                continue;
            }
            screens.add(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
        Activity activity = screens.get(screens.size() - 1);
        for (Activity screen : screens) if (!screen.isFinishing()) activity = screen;
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("texts: " + visibleTexts(root));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
