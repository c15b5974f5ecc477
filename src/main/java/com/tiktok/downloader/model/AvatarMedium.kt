/*
 * Groups an image's height and width with its uri and url_list strings.
 */
package com.tiktok.downloader.model

data class AvatarMedium(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
