package com.tiktok.downloader.model

/**
 * The only address type here with url_key; the other types carry just four fields.
 */
data class PlayAddr(
    val height: Int,
    val uri: String,
    val url_key: String,
    val url_list: List<String>,
    val width: Int
)
