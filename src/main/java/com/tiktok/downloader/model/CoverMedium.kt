/*
 * Image reference with Cover's fields; the list may hold several URL strings.
 */
package com.tiktok.downloader.model

data class CoverMedium(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
