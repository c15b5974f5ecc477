/*
 * Immutable data holder with an AuthorX, a ShareInfoX, user and view counts, and Int or Boolean
 * flags.
 */
package com.tiktok.downloader.model

/**
 * cha_attrs is typed Any and connect_music List<Any>, so callers must cast contents before use.
 */
data class Cha(
    val author: AuthorX,
    val cha_attrs: Any,
    val cha_name: String,
    val cid: String,
    val collect_stat: Int,
    val connect_music: List<Any>,
    val desc: String,
    val hashtag_profile: String,
    val is_challenge: Int,
    val is_commerce: Boolean,
    val is_pgcshow: Boolean,
    val schema: String,
    val share_info: ShareInfoX,
    val sub_type: Int,
    val type: Int,
    val user_count: Int,
    val view_count: Int
)
