/*
 * Lets the selection title bar hand its button presses to the screen that owns the selection.
 */
package com.tiktok.downloader.download

/**
 * The actions of the selection title bar's buttons: delete, share and select all.
 */
interface ToolbarView {
    fun showDeleteConfirm()

    fun shareSelected()

    fun selectAll()
}
