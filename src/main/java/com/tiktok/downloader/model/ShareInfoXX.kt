package com.tiktok.downloader.model

/**
 * The video's own share info: the description, title and link that ShareInfo and ShareInfoX also
 * carry.
 */
data class ShareInfoXX(
    val share_desc: String,
    val share_title: String,
    val share_url: String
)
