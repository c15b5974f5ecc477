/*
 * Immutable value holding width, height, a uri and its list of URL strings, without the url_key
 * that PlayAddrX carries.
 */
package com.tiktok.downloader.model

data class PlayUrl(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
