/*
 * Carries a version code, name and message, all reassignable; as a plain class it compares by
 * identity, not by value.
 */
package com.tiktok.downloader.model

class VersionUpdateModel(
    var versionCode: Int,
    var versionName : String,
    var msg : String
)
