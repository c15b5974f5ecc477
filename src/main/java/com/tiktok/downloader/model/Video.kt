/*
 * Bundles one video's covers, download and play addresses, bit-rate variants, size, duration,
 * aspect ratio text and a watermark flag.
 */
package com.tiktok.downloader.model

data class Video(
    val bit_rate: List<BitRate>,
    val cdn_url_expired: Int,
    val cover: Cover,
    val download_addr: DownloadAddr,
    val duration: Long,
    val dynamic_cover: DynamicCover,
    val has_watermark: Boolean,
    val height: Int,
    val is_h265: Int,
    val origin_cover: OriginCover,
    val play_addr: PlayAddrX,
    val ratio: String,
    val width: Int
)
