package com.dallaza.minusone.models

/**
 * The content feed: its categories in display order.
 */
data class CategoryBaseItemModel(val categories: List<CategoryModel>)
