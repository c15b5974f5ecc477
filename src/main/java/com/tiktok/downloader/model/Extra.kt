/*
 * Immutable data class holding an untyped item-id list, a logid string and a Long named now.
 */
package com.tiktok.downloader.model

data class Extra(
    val fatal_item_ids: List<Any>,
    val logid: String,
    val now: Long
)
