package com.galmetra.biz.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;

import org.robolectric.Robolectric;

/** The mine tab as the app starts it: the welcome screen's auto-login opens the main screen, whose last tab it is. */
public abstract class MineTestBase extends ServerTestBase {

    protected IndexTabActivity main;

    /** Logs zhangsan in to the corp and opens the main screen. */
    protected void startMainScreen(String corpCode) {
        // granted before: the main screen asks for storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", corpCode).putExtra("loginName", "zhangsan").putExtra("passWord", "Passw0rd!");
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        main = Robolectric.buildActivity(IndexTabActivity.class, waitForStartedActivity()).setup().get();
    }

    /** Taps the last tab and waits for the user's name. */
    protected void openMineTab() {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navIndexTab)).getChildAt(1);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        waitUntil(() -> text(R.id.tvMineIndexUserName).equals("张三"));
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the view and names the screen it opens, with the address of a web screen. */
    protected String opened(int id) {
        main.findViewById(id).performClick();
        Intent next = waitForStartedActivity();
        Bundle web = next.getBundleExtra("web_intent_data");
        String name = next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + (web == null ? "" : " " + web.getString("web_intent_data_url"));
    }

    /** A view shown in a popup window over the main screen. */
    protected View popupView(int id) {
        return popupView(main, id);
    }

    /** Glide's request on the image view, which names the picture it loads. */
    protected static String glideRequest(View view) {
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
