/*
 * Returns true for a null list or for one with no elements.
 */
package com.galmetra.android.defaults.home.util;

import java.util.List;

public class ListUtil {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
