/*
 * Immutable data class grouping width, height, uri and a list of URL strings.
 */
package com.tiktok.downloader.model

data class EffectsData(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
