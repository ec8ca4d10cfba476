package com.galmetra.biz.task.mvp.model.bean

/**
 * A mixed (H5) training project: type "joined" when the user takes part, else one the user
 * manages; status LIVING, NO_START, WAIT, CLOSED or FINISH.
 */
class MixH5ProjectBean(
    var projectId: String? = null,
    var projectName: String? = null,
    var type: String? = null,
    var coverUrl: String? = null,
    var status: String? = null
)
