package com.galmetra.lib.base.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import java.io.File

object ImageLoaderUtils {

    /** Downloads the picture into Glide's cache and hands over its file. */
    fun downLoadImageFile(context: Context, url: String, target: CustomTarget<File>) {
        Glide.with(context).downloadOnly().load(url).into(target)
    }

    /** The picture with the placeholder (also shown on error) and corners of radius dp, when given. */
    @JvmName("loadImageRounded")
    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Int? = null, radius: Int? = null) {
        var request = Glide.with(context).load(url)
        if (placeholder != null) request = request.placeholder(placeholder).error(placeholder)
        if (radius != null && radius > 0) request = request.transform(RoundedCorners(SizeUtils.dp2px(radius.toFloat())))
        request.into(imageView)
    }

    /** The picture cut to a circle, with the placeholder (also shown on error). */
    fun loadImageCircle(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
        Glide.with(context).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(imageView)
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView)
    }

    /** The same with a drawable resource; the error picture is the placeholder unless given. */
    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Int, error: Int = placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView)
    }
}
