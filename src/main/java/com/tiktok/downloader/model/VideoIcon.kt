/*
 * Describes an icon image by width, height, uri and an untyped list of URLs.
 */
package com.tiktok.downloader.model

data class VideoIcon(
    val height: Int,
    val uri: String,
    val url_list: List<Any>,
    val width: Int
)
