/*
 * Formats a millisecond duration as mm:ss, or as hh:mm:ss once it reaches an hour, padding each
 * part to two digits and dropping leftover milliseconds.
 */
package com.galmetra.android.defaults.alivc.utils;

/**
 * 阿里视频播放时间格式化工具类
 */
public class TimeFormater {
    public static String formatMs(final long ms) {
        // mm 为秒，ss 为分钟，hh 为小时
        int ss = (int) (ms / 1000);
        int mm = ss % 60;
        ss = ss / 60;
        int hh = ss / 60;
        ss = ss % 60;

        String strMinute = "";
        String strSecond = "";

        StringBuilder durationbBuilder = new StringBuilder("");

        // Hours appear only when nonzero and have no upper cap, so 100 hours prints as 100
        // followed by the minutes and seconds.
        if (hh > 9) {
            durationbBuilder.append(hh).append(":");
        } else if (hh > 0) {
            durationbBuilder.append("0").append(hh).append(":");
        }

        if (ss > 9) {
            strMinute = "" + ss;
            durationbBuilder.append(strMinute).append(":");
        } else if (ss > 0) {
            strMinute = "0" + ss;
            durationbBuilder.append(strMinute).append(":");
        } else {
            strMinute = "00";
            durationbBuilder.append(strMinute).append(":");
        }

        if (mm > 9) {
            strSecond = "" + mm;
            durationbBuilder.append(strSecond);
        } else if (mm > 0) {
            strSecond = "0" + mm;
            durationbBuilder.append(strSecond);
        } else {
            strSecond = "00";
            durationbBuilder.append(strSecond);
        }
        return durationbBuilder.toString();
    }
}
