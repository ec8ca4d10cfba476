package com.easefun.polyv.cloudclassdemo.watch.player.live.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The teacher's bar over the chat; the watch screen hides it while the chat is moved down or the
 * teacher is offline.
 */
public class PolyvTeacherInfoLayout extends LinearLayout {

    public PolyvTeacherInfoLayout(Context context) {
        super(context);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
