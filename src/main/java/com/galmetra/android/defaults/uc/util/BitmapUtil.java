/*
 * Renders a drawable resource into a new ARGB_8888 bitmap of the drawable's intrinsic size, for
 * places that need a Bitmap rather than a Drawable.
 */
package com.galmetra.android.defaults.uc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps of drawable resources.
 */
public class BitmapUtil {

    /** The drawable drawn at its own size. */
    public static Bitmap getBitmapFromRes(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A drawable with no intrinsic size reports -1, and createBitmap throws for that, so the
        // resource must have a size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        // The drawable draws inside its bounds, so they must cover the whole bitmap.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
