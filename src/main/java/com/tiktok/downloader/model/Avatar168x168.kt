/*
 * Holds an image entry's height, width, uri and list of url strings.
 */
package com.tiktok.downloader.model

data class Avatar168x168(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
