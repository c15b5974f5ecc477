/*
 * Immutable value holding share texts and share_url with a nested ShareQrcodeUrl; as a data class
 * it gets equality, copy and toString from these fields.
 */
package com.tiktok.downloader.model

data class ShareInfo(
    val share_desc: String,
    val share_qrcode_url: ShareQrcodeUrl,
    val share_title: String,
    val share_title_myself: String,
    val share_title_other: String,
    val share_url: String,
    val share_weibo_desc: String
)
