package com.galmetra.biz.community.mvp.model.bean

/** A file the server stored. */
class FileUploadResult(
    var storedFileId: String = "",
    var url: String? = null
)
