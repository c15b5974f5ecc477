/*
 * Immutable data holder pairing a bit rate, gear name and quality type with a PlayAddr.
 */
package com.tiktok.downloader.model

data class BitRate(
    val bit_rate: Int,
    val gear_name: String,
    val is_h265: Int,
    val play_addr: PlayAddr,
    val quality_type: Int
)
