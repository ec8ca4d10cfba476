/*
 * Kotlin extensions shared across modules for compound drawables, padding, WebView teardown, typed
 * activity launches, URL query defaults and opening the web component. Each helper stands alone
 * and shares no state. The three intent2TbcWeb overloads all go through the five-argument version,
 * which builds the Bundle and makes the CC call.
 */
@file:JvmName("ExtensionsKt")

package com.galmetra.lib.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.galmetra.lib.base.constant.WebBizConstant
import com.tencent.smtt.sdk.WebView

import okhttp3.HttpUrl.Companion.toHttpUrl

fun TextView.setCompoundDrawableLeft(left: Drawable?) {
    val drawables = compoundDrawables
    // A null drawable leaves the TextView untouched and does not clear the existing left drawable.
    left?.run {
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its intrinsic dimensions first.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        setCompoundDrawables(left, drawables[1], drawables[2], drawables[3])
    }
}

fun TextView.setCompoundDrawableTop(top: Drawable?) {
    val drawables = compoundDrawables
    top?.run {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        setCompoundDrawables(drawables[0], top, drawables[2], drawables[3])
    }
}

fun WebView.doDestroy() {
    run {
        // Order matters: the view is detached from its parent and emptied before destroy() is
        // called on it.
        clearCache(true)
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }
}
/**
 * 四周设置默认padding
 */
fun View.setPaddingAround(leftPadding: Int = paddingLeft, topPadding: Int = paddingTop,
                          rightPadding: Int = paddingRight, bottomPadding: Int = paddingBottom) {
    setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
}

/**
 * The reified type lets a caller write startActivity<Foo> { putExtra(...) }, with the lambda
 * editing the Intent before launch.
 */
inline fun <reified A : Activity> Context.startActivity(configIntent: Intent.() -> Unit = {}) {
    val intent = Intent(this, A::class.java)
    configIntent(intent)
    startActivity(intent)
}


fun String.appendURLDefaultParam(paramsMap: Map<String, String>): String =
        with(this.replace("/#/", "/%23/").toHttpUrl().newBuilder()) {
            paramsMap.forEach {
                setQueryParameter(it.key, it.value)
            }
            build().toString().replace("/%23/", "/#/")
        }

fun Context.intent2TbcWeb(title: String? = null, url: String, type: WebBizConstant.WebType? = null) {
    intent2TbcWeb(title, url, null, type, null)
}

fun Context.intent2TbcWeb(title: String? = null, url: String,
                          requestCode: Int? = null,
                          type: WebBizConstant.WebType? = null, bundleUnit: ((bundle: Bundle) -> Unit)? = null) {
    val bundle = Bundle()
    bundle.run {
        putString("web_intent_data_title", title)
        putString("web_intent_data_url", url)

        // The hook runs after title and url are put, so it can add extras or overwrite those two
        // keys.
        bundleUnit?.invoke(this)
    }

    CC.obtainBuilder("biz_web")
            .setActionName("web_intent_to_web_activity")
            .setContext(this)
            .addParam("web_intent_data", bundle)
            .apply { requestCode?.run { addParam("web_intent_request_code", this) } }
            .setParamWithNoKey(type)
            .build()
            .call()
}

fun Context.intent2TbcWeb(title: String? = null, url: String, requestCode: Int) {
    // Always tags the launch as ONLY_FOR_RESULT, pairing a required request code with that web
    // type.
    intent2TbcWeb(title, url, requestCode, WebBizConstant.WebType.ONLY_FOR_RESULT, null)
}
