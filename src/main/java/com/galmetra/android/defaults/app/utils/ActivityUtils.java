/*
 * Small static helpers for an Activity or Context: short toasts, at the default place or centred,
 * and opening a URL in whatever app can view it.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

public class ActivityUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        // An unknown resource id makes getString throw before any toast is built.
        showShortToast(context, context.getString(resId));
    }

    public static void showCenterShortToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Hands the download to the system's browser. */
    public static void downloadFile(Activity activity, String url) {
        // With no app able to view the URL, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
