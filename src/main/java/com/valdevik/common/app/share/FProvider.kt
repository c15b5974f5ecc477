/*
 * Turns a file into a URI that can be given to another app.
 */
package com.valdevik.common.app.share

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Content URIs for the app's files, through the FileProvider declared in the manifest.
 */
object FProvider {
    /**
     * Must match the provider authority declared in the manifest.
     */
    private const val AUTHORITY = "com.tiktok.videodownloader.tikvideodownloader.fileprovider"

    /**
     * A content URI from API 24 on, a file URI before. The type is the MIME type the file is
     * shared as; the URI does not depend on it.
     */
    fun getUriForFile(context: Context, type: String, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, AUTHORITY, file)
        } else {
            Uri.fromFile(file)
        }
    }
}
