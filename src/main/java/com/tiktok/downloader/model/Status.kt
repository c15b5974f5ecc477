package com.tiktok.downloader.model

/**
 * The video's visibility flags.
 */
data class Status(
    val aweme_id: String,
    val in_reviewing: Boolean,
    val is_delete: Boolean,
    val is_private: Boolean
)
