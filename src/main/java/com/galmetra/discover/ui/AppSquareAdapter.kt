/*
 * Renders each mobile app entry as a grid cell with an icon and a label, starting from the shared
 * app list held by GlobalData. For every bound item it makes two blocking CC calls to the
 * "biz_discover_provide" component, one for a default icon resource id and one for a display name,
 * both keyed by the app's code. The icon URL and the default icon go to ImageLoaderUtils, and the
 * label comes from a per-code rule on the returned name.
 */
package com.galmetra.discover.ui

import android.widget.ImageView
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.discover.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

class AppSquareAdapter :
        BaseQuickAdapter<MobileAppBean, BaseViewHolder>(R.layout.biz_discover_app_square_items
                , GlobalData.getInstance().allMobileAppList) {
    /**
     * App codes whose label always comes from the provider's name, even when that name is empty.
     */
    companion object {
        const val ELS_MY_ROAD_MAP = "els_my_road_map"
        const val LIVE_USER = "live_user"
        const val ELS_MOBILE_MY_COURSE = "els_mobile_my_course"
        const val UP_MY_COURSE = "up_my_course"
    }

    override fun convert(holder: BaseViewHolder, item: MobileAppBean) {
        // The returned Int is a resource id that depends on appCode, so every app can get its own
        // default icon.
        val appDefaultIcon = CC.obtainBuilder("biz_discover_provide")
                .setActionName("discover_request_get_appdefault_icon")
                .setContext(context)
                .setParamWithNoKey(item.appCode)
                .build()
                .call()
                .getDataItemWithNoKey<Int>()
        val iv = holder.itemView.findViewById<ImageView>(R.id.ivDiscoverAppSquareIcon)
        ImageLoaderUtils.loadImage(context, iv, item.appIcon, appDefaultIcon)

        // Both appName and appCode are sent, so the provider can derive a name from either.
        val appDefaultName = CC.obtainBuilder("biz_discover_provide")
                .setActionName("discover_request_get_appdefault_name")
                .setContext(context)
                .setParams(mapOf("appName" to item.appName, "appCode" to item.appCode))
                .build()
                .call()
                .getDataItemWithNoKey<String>()

        // For these four codes the provider's answer is used as is. If it returns "" for
        // "live_user", the label is blank rather than falling back to the bean's name.
        if (item.appCode == ELS_MY_ROAD_MAP || item.appCode == LIVE_USER
                || item.appCode == ELS_MOBILE_MY_COURSE || item.appCode == UP_MY_COURSE) {
            val tvName = holder.itemView.findViewById<TextView>(R.id.tvDiscoverAppSquareName)
            tvName.text = appDefaultName
        } else {
            val tvName = holder.itemView.findViewById<TextView>(R.id.tvDiscoverAppSquareName)
            // For other codes an empty or null provider name falls back to the bean's own name,
            // trimmed. For example, "" with appName " Mail " shows "Mail".
            tvName.text = if (StringUtils.isEmpty(appDefaultName))
                item.appName?.trim() else appDefaultName
        }
    }
}
