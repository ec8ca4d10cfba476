package com.galmetra.android.defaults.nc.util;

import java.util.Arrays;
import java.util.List;

public class NcUtil {

    /** The app codes whose notices the user gets, asked for after login. */
    public static List<String> getNoticeAppCodes() {
        return Arrays.asList("nc_notice", "ems_my_exam", "els_my_course");
    }
}
