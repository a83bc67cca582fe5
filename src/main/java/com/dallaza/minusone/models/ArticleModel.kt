package com.dallaza.minusone.models

/**
 * ThemeManager.feedImageUrl picks one of the two logo URLs by theme.
 */
data class ArticleModel(
    val title: String,
    val source: String,
    val link: String,
    val imageUrl: String,
    val thumbnailUrl: String,
    val mediaType: String,
    val time: String,
    // The source's logo for the light and the dark theme
    val feedImageUrlLight: String,
    val feedImageUrlDark: String
)
