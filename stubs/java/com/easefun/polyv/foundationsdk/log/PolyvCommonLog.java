// Stand-in for the Polyv live SDK's logger (foundationsdk), which no registry serves: Android's log.
package com.easefun.polyv.foundationsdk.log;

import android.util.Log;

public class PolyvCommonLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
