/*
 * Holds one image entry: integer height and width, a uri, url strings.
 */
package com.tiktok.downloader.model

data class AvatarThumb(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
