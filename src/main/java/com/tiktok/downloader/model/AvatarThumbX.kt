/*
 * Same shape as AvatarThumb, yet a distinct class with its own equality.
 */
package com.tiktok.downloader.model

data class AvatarThumbX(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
