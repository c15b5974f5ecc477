/*
 * Bundles aweme_detail, extra, log_pb and an integer status_code into one read-only value.
 */
package com.tiktok.downloader.model

data class AwemeDetailModel(
    val aweme_detail: AwemeDetail,
    val extra: Extra,
    val log_pb: LogPb,
    val status_code: Int
)
