/*
 * Wraps a list of AppInfo entries; data class equality compares the whole list.
 */
package com.tiktok.downloader.model

data class CooperationModel(
    val apps: List<AppInfo>
)
