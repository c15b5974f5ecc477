/*
 * Immutable audio track data with a URI, candidate URLs, width and height.
 */
package com.tiktok.downloader.model

data class AudioTrack(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
