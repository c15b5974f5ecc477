/*
 * Another image reference with Cover's fields, kept as its own distinct type.
 */
package com.tiktok.downloader.model

data class CoverLarge(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
