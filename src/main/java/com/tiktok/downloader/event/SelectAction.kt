/*
 * Lists the four bulk operations a list can run on its selected entries.
 */
package com.tiktok.downloader.event

/**
 * What a FileSelectEvent asks the list of its file type to do with the selection.
 */
enum class SelectAction {
    SHARE_SELECTED,
    ALL_SELECT,
    CLEAR_SELECTED,
    DELETE_SELECTED
}
