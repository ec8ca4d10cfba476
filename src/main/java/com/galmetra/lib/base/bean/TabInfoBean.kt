/*
 * Immutable description of one tab: its kind, text, two Int icon values and a fragment that
 * defaults to null.
 */
package com.galmetra.lib.base.bean

import me.yokeyword.fragmentation.SupportFragment

data class TabInfoBean(
    val type: TabType,
    val tabText: String,
    val normalIcon: Int,
    val selectIcon: Int,
    val fragment: SupportFragment? = null
) {
    /**
     * The six tab kinds.
     */
    enum class TabType {
        HOME, TASK, RESOURCES, ADD, DISCOVER, MINE
    }
}
