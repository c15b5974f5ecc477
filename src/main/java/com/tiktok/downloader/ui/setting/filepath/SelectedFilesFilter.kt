/*
 * Folder-picker filter that keeps only the directory items from the list, in their order.
 */
package com.tiktok.downloader.ui.setting.filepath

import com.valdevik.common.util.filepicker.bean.FileItem
import com.valdevik.common.util.filepicker.config.FileFilter

class SelectedFilesFilter : FileFilter() {
    override fun filterSelected(listData: ArrayList<FileItem>): ArrayList<FileItem> {
        return ArrayList(listData.filter {
            it.isDir
        })
    }
}
