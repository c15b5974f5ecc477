/*
 * Immutable value holding a content string, an Int type and three Boolean flags: risk_sink, vote
 * and warn.
 */
package com.tiktok.downloader.model

data class RiskInfos(
    val content: String,
    val risk_sink: Boolean,
    val type: Int,
    val vote: Boolean,
    val warn: Boolean
)
