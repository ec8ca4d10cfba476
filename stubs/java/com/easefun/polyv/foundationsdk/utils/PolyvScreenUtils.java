// Stand-in for the Polyv live SDK's screen helper (foundationsdk), which no registry serves.
package com.easefun.polyv.foundationsdk.utils;

import android.app.Activity;

public class PolyvScreenUtils {
    /** The height for the screen's width at this ratio (height / width). */
    public static int generateHeightByRatio(Activity activity, float ratio) {
        return (int) (activity.getResources().getDisplayMetrics().widthPixels * ratio);
    }
}
