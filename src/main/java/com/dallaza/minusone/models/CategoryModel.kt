/*
 * A named category, its URL and its list of articles.
 */
package com.dallaza.minusone.models

data class CategoryModel(
    val categoryName: String,
    val categoryUrl: String,
    val articles: List<ArticleModel>
)
