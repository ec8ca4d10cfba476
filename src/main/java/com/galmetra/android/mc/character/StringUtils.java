package com.galmetra.android.mc.character;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** Only the characters 0-9, a-f and A-F (an empty string too). */
    public static boolean isHexString(String s) {
        return s != null && s.matches("[0-9a-fA-F]*");
    }
}
