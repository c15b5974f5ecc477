/*
 * Immutable data class pairing width and height with a uri and a list of URL strings.
 */
package com.tiktok.downloader.model

data class CoverThumb(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
