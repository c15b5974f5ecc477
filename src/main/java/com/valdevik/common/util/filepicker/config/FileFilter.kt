package com.valdevik.common.util.filepicker.config

import com.valdevik.common.util.filepicker.bean.FileItem

/**
 * Decides which rows of a directory the picker lists.
 */
abstract class FileFilter {
    /** Returns the items to list, in the order to list them. */
    abstract fun filterSelected(listData: ArrayList<FileItem>): ArrayList<FileItem>
}
