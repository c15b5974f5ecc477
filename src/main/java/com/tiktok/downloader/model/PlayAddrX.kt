/*
 * Immutable value pairing a uri and url_key with width, height and a list of URL strings.
 */
package com.tiktok.downloader.model

data class PlayAddrX(
    val height: Int,
    val uri: String,
    val url_key: String,
    val url_list: List<String>,
    val width: Int
)
