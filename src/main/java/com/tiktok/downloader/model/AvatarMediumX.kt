/*
 * Four read-only fields; copy() makes a changed version, since none can be reassigned.
 */
package com.tiktok.downloader.model

data class AvatarMediumX(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
