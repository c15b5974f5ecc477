/*
 * Pairs start and end offsets with a hashtag id and name, a type and a commerce flag.
 */
package com.tiktok.downloader.model

data class TextExtra(
    val end: Int,
    val hashtag_id: String,
    val hashtag_name: String,
    val is_commerce: Boolean,
    val start: Int,
    val type: Int
)
