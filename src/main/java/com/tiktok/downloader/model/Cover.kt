/*
 * Image reference: pixel width and height, a uri, and a list of URL strings.
 */
package com.tiktok.downloader.model

data class Cover(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
