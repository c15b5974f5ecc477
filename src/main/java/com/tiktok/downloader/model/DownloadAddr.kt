/*
 * Immutable data class of width, height, uri and URL list; copy() derives changed instances.
 */
package com.tiktok.downloader.model

data class DownloadAddr(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
