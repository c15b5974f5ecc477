/*
 * Immutable app description with an image URL, a message, a name and a package name.
 */
package com.tiktok.downloader.model

data class AppInfo(
    val imgUrl: String,
    val msg: String,
    val name: String,
    val packageName: String
)
