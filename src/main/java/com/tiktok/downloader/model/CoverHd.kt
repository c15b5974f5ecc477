/*
 * Same fields as Cover, but a separate type, so instances never equal a Cover.
 */
package com.tiktok.downloader.model

data class CoverHd(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
