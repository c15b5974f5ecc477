package com.tiktok.downloader.model

/**
 * Single-field wrapper; impr_id is non-null, though nothing stops it from being empty.
 */
data class LogPb(
    val impr_id: String
)
