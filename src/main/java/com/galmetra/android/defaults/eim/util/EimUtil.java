/*
 * Starts the chat list screen with an explicit intent from the given activity, on that activity's
 * task.
 */
package com.galmetra.android.defaults.eim.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.eim.ui.EimChatListActivity;

public class EimUtil {

    public static void navigateToChatListActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EimChatListActivity.class));
    }
}
