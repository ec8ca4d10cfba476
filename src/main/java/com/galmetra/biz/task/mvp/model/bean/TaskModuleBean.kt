package com.galmetra.biz.task.mvp.model.bean

/**
 * One module card of the task tab: its items of one source. Modules sort by code, the highest
 * first (7 mix_h5, 6 exam, 5 survey, 4 evaluation, 2 study plans with study maps, 1 optional
 * courses).
 */
data class TaskModuleBean(
    val code: Int,
    val type: String,
    val data: MutableList<Any>
) : Comparable<TaskModuleBean> {
    override fun compareTo(other: TaskModuleBean): Int = other.code.compareTo(code)
}
