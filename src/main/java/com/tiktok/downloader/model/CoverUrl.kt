/*
 * Immutable data class holding width, height, uri and URL strings; equality compares all four
 * fields.
 */
package com.tiktok.downloader.model

data class CoverUrl(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
