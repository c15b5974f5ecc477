package com.tiktok.downloader.model

/**
 * Same shape as CoverUrl but a distinct type; values never convert between them implicitly.
 */
data class LabelTop(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
