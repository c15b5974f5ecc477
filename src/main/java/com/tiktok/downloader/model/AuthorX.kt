/*
 * Every field is a non-null Any, so any parsed value fits, but callers must cast it before use.
 */
package com.tiktok.downloader.model

data class AuthorX(
    val ad_cover_url: Any,
    val cha_list: Any,
    val cover_url: Any,
    val followers_detail: Any,
    val geofencing: Any,
    val item_list: Any,
    val new_story_cover: Any,
    val platform_sync_info: Any,
    val relative_users: Any,
    val type_label: Any
)
