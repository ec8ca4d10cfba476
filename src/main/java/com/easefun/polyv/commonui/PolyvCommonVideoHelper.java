/*
 * Converts dp to whole pixels by the screen density.
 */
package com.easefun.polyv.commonui;

import android.content.Context;

/**
 * Sizes for the player screens.
 */
public class PolyvCommonVideoHelper {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 2.75 is
        // 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
