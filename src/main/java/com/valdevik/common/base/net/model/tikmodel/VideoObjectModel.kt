/*
 * Describes one video with every field nullable and defaulting to null, so any subset of fields
 * can be supplied; only contentUrl and noWaterUrl can be reassigned after creation.
 */
package com.valdevik.common.base.net.model.tikmodel

data class VideoObjectModel(
    val audio: Audio? = null,
    val commentCount: String? = null,
    var contentUrl: String? = null,
    var noWaterUrl: String? = null,
    val description: String? = null,
    val duration: String? = null,
    val embedUrl: String? = null,
    val height: Int? = null,
    val keywords: String? = null,
    val name: String? = null,
    val thumbnailUrl: List<String>? = null,
    val uploadDate: String? = null,
    val url: String? = null,
    val width: Int? = null
)
