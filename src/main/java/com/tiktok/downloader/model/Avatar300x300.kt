/*
 * Same four fields as Avatar168x168, but a separate type, so not interchangeable.
 */
package com.tiktok.downloader.model

data class Avatar300x300(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
