/*
 * Wraps java.io.File calls on path strings for deleting files, reading file names and creating
 * folders.
 */
package com.valdevik.common.app

import java.io.File

/**
 * File helpers for the download folder and the downloaded files.
 */
object FileUtils {

    /**
     * Only builds the File object; nothing on disk is checked or created.
     */
    fun getFileByPath(path: String): File = File(path)

    /**
     * Deletes the file at path; false when there is no such file or it could not be deleted.
     */
    fun deleteFile(path: String): Boolean {
        val file = getFileByPath(path)
        // isFile is false for a folder, so folders are never deleted here.
        return file.isFile && file.delete()
    }

    /** The last segment of the path, e.g. "video_1700000000000.mp4". */
    fun getFileName(path: String): String = getFileByPath(path).name

    /**
     * Creates the folder, with any missing parents, when it does not exist yet, and returns it.
     */
    fun createSaveDir(path: String): File {
        val dir = getFileByPath(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
