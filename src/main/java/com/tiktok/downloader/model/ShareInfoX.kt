/*
 * Immutable value holding share texts, URLs and an Int bool_persist; unlike ShareInfo it adds
 * share_quote and the signature fields but has no QR code field.
 */
package com.tiktok.downloader.model

data class ShareInfoX(
    val bool_persist: Int,
    val share_desc: String,
    val share_quote: String,
    val share_signature_desc: String,
    val share_signature_url: String,
    val share_title: String,
    val share_title_myself: String,
    val share_title_other: String,
    val share_url: String,
    val share_weibo_desc: String
)
