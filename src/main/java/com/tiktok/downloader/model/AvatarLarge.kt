/*
 * Holds a height, width, uri and url list as one read-only value.
 */
package com.tiktok.downloader.model

data class AvatarLarge(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
