package com.galmetra.biz.task.mvp.model.bean

/**
 * The counts of the user's unfinished tasks; nothing reads them yet.
 */
class UnCompleteCountMapBean
