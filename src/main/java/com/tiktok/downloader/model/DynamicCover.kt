/*
 * Immutable data class with integer width and height, a uri and a URL string list.
 */
package com.tiktok.downloader.model

data class DynamicCover(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
