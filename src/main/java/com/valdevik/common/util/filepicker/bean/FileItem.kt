package com.valdevik.common.util.filepicker.bean

/**
 * One row of the picker's list: a file or folder of the current directory.
 */
class FileItem(
    val name: String,
    val path: String,
    val isDir: Boolean,
    /** Null for folders and for files of no known type. */
    val fileType: FileType?,
    var isSelected: Boolean = false
)
