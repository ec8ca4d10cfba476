package com.galmetra.biz.index.mvp.model.bean

/**
 * A promotion pop-up: its picture, and the page a tap on the picture opens.
 */
data class PopUpInfoBean(
    val resourceId: String?,
    val storeFileId: String?,
    val imageUrl: String?,
    val linkUrl: String?,
    val linkTitle: String?
)
