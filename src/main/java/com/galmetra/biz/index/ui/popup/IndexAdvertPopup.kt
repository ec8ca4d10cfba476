/*
 * Shows one promotion centred on screen and keeps three values in shared preferences. When it is
 * shown, it stores a key built from the promotion's fields and the time. On each dismissal, it
 * stores the state of the "never show" box.
 */
package com.galmetra.biz.index.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.TbcSPUtils
import razerdp.basepopup.BasePopupWindow

/**
 * The promotion pop-up: a tap on the picture opens its page. Showing it stores which promotion was
 * shown and when; closing it stores the "don't show again" choice.
 */
class IndexAdvertPopup(context: Context, private val bean: PopUpInfoBean) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.CENTER)
        val image = findViewById(R.id.ivIndexAdvertImage) as ImageView
        ImageLoaderUtils.loadImage(context, image, bean.imageUrl, R.drawable.biz_index_advert_placeholder)
        // A tap closes the pop-up before it opens the web page, and it opens nothing when linkUrl
        // is null or empty.
        image.setOnClickListener {
            dismiss()
            if (!bean.linkUrl.isNullOrEmpty()) {
                context.intent2TbcWeb(bean.linkTitle, bean.linkUrl, null, null, null)
            }
        }
        findViewById(R.id.ivIndexAdvertClose).setOnClickListener { dismiss() }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.biz_index_advert_popup)

    override fun showPopupWindow() {
        super.showPopupWindow()
        // The key is the three fields joined as strings, with a null one written as "null":
        // resourceId "7", storeFileId null and linkUrl "p" give "7nullp".
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.ADVERT_POPUP_UNIQUE_IDENTIFICATION,
            bean.resourceId + bean.storeFileId + bean.linkUrl)
        // Epoch time in milliseconds, written after the window is shown.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.ADVERT_POPUP_LAST_SHOW_TIME, System.currentTimeMillis())
    }

    override fun onDismiss() {
        // Runs on every dismissal, including a tap on the picture, so the box's state is stored
        // however the pop-up closes.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.NEVER_SHOW_ADVERT_POPUP,
            (findViewById(R.id.cbIndexAdvertNeverShow) as CheckBox).isChecked)
    }
}
