package com.galmetra.lib.base.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import java.io.File

object ImageLoaderUtils {

    /** Downloads the picture into Glide's cache and hands over its file. */
    fun downLoadImageFile(context: Context, url: String, target: CustomTarget<File>) {
        Glide.with(context).downloadOnly().load(url).into(target)
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView)
    }

    /** The same with a drawable resource; the error picture is the placeholder unless given. */
    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Int, error: Int = placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView)
    }
}
