/*
 * Picks the URL to download from a video model: noWaterUrl when it holds non-blank text, otherwise
 * contentUrl, which may itself be null.
 */
package com.tiktok.downloader.data

import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel

object DownloadUrlResolver {
    fun getDownloadUrl(downData: VideoObjectModel): String? {
        return if (downData.noWaterUrl.isNullOrBlank()) {
            downData.contentUrl
        } else {
            downData.noWaterUrl
        }
    }
}
