/*
 * Holds one course category as a tree node; childCategories nests entries of the same type, so one
 * value carries a whole hierarchy.
 */
package com.galmetra.biz.course.mvp.model.bean

/**
 * All fields but isSelected are nullable, defaulting to null; only isSelected is mutable, starting
 * false.
 */
data class ElsCategoryBean(val advId: String? = null,
                           val categoryId: String? = null,
                           val categoryName: String? = null,
                           val childCategories: List<ElsCategoryBean>? = null,
                           val comments: String? = null,
                           val idPath: String? = null,
                           val objectCount: Int? = null,
                           val openScope: String? = null,
                           val parentId: String? = null,
                           val showOrder: Double? = null,
                           val sourceCategoryId: String? = null,
                           var isSelected: Boolean = false)
