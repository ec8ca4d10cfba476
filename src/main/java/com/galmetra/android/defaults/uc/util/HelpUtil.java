package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.R;

/**
 * The images of the first-run guide, in order.
 */
public class HelpUtil {

    public static Integer[] getWelcomeImageRes() {
        return new Integer[]{R.drawable.help_guide_1, R.drawable.help_guide_2, R.drawable.help_guide_3};
    }
}
