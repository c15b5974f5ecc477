/*
 * Data class: equality and hashCode compare height, uri, url_list and width together.
 */
package com.tiktok.downloader.model

data class AvatarLarger(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
