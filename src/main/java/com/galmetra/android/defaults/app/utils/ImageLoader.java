package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /** Loads url cropped to a circle; without a url the placeholder is shown. */
    public static void setRoundImageView(ImageView imageView, String url, int placeholderRes, Context context) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).circleCrop().into(imageView);
    }
}
