package com.tiktok.downloader.model

/**
 * The generated toString prints every URL in url_list, so logging an instance can be long.
 */
data class OriginCover(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
