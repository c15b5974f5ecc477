package com.tiktok.downloader.model

/**
 * The share QR code image: the same four fields as the other image types.
 */
data class ShareQrcodeUrl(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
