package com.galmetra.android.defaults.me.adapter.entity

import com.chad.library.adapter.base.entity.JSectionEntity

/**
 * A row of a sectioned list: a header (obj is its title) or an item.
 */
class MySection(override val isHeader: Boolean, val obj: Any) : JSectionEntity()
