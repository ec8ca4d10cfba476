/*
 * Checks whether a package is installed and opens its launcher screen.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApplicationUtil {

    /** Whether the app with this package name is installed. */
    public static boolean isExistApp(String packageName, Context context) {
        // A null or empty name answers false without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is how the PackageManager reports the package as absent.
            return false;
        }
    }

    /** Starts the installed app's launcher screen. */
    public static void openApp(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is missing or has no launcher activity; in
        // that case nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
