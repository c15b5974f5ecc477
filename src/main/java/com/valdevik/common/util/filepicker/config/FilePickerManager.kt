/*
 * Process-wide holder linking a caller and FilePickerActivity. from() installs a fresh config, the
 * activity reads it with getConfig() and stores its pick with saveData(), and the caller reads
 * getPath() after RESULT_OK.
 */
package com.valdevik.common.util.filepicker.config

import android.app.Activity

/**
 * Starts the folder/file picker and keeps what was chosen in it.
 */
object FilePickerManager {

    private var config: FilePickerConfig? = null
    private var paths: List<String> = emptyList()

    /** Starts a new picker run for activity, dropping the last run's result. */
    @JvmStatic
    fun from(activity: Activity): FilePickerConfig {
        // Clearing first means getPath() never returns the previous run's choice when this run
        // ends without one.
        paths = emptyList()
        return FilePickerConfig(activity).also { config = it }
    }

    @JvmStatic
    fun getConfig(): FilePickerConfig? = config

    /** The (first) path chosen in the picker, or "" when nothing was chosen. */
    @JvmStatic
    fun getPath(): String = paths.firstOrNull() ?: ""

    internal fun saveData(chosen: List<String>) {
        paths = chosen
    }
}
