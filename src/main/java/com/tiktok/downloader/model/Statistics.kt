package com.tiktok.downloader.model

/**
 * The video's counters, keyed by aweme_id.
 */
data class Statistics(
    val aweme_id: String,
    val comment_count: Int,
    val digg_count: Int,
    val download_count: Int,
    val play_count: Int,
    val share_count: Int
)
