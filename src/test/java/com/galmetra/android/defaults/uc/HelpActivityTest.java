/*
 * Starts the welcome screen as the launcher does. On the very first start it leads to a three-page
 * guide, whose last page swaps the dots for a go button that leads to login. A second launch skips
 * the guide and goes straight to login.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.HelpActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first-run guide, from the launcher. */
public class HelpActivityTest extends ServerTestBase {

    /**
     * Builds WelcomeActivity with the MAIN/LAUNCHER intent and returns the activity it started
     * next.
     */
    private static Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        return waitForStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreenAndTheNextStartDoesNot() {
        Intent guide = launch();
        assertEquals(HelpActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is told that this is the first login.
        assertEquals("login_method_firstLogin", guide.getStringExtra("login_method"));
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, guide).setup().get();
        ViewPager pager = activity.findViewById(R.id.uc_help_activity_viewpager);
        View go = activity.findViewById(R.id.uc_help_activity_go_btn);
        assertEquals(3, pager.getAdapter().getCount());
        // The go button stays hidden until the last page.
        assertEquals(View.GONE, go.getVisibility());

        // the last page shows the go button instead of the dots
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.uc_help_activity_sliding_pot_layout).getVisibility());
        // Go starts the login screen and finishes the guide.
        go.performClick();
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The first run is remembered, so the same launch now leads straight to login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }
}
