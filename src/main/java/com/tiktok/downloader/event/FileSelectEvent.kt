/*
 * Event telling subscribers which file type a selection action applies to.
 */
package com.tiktok.downloader.event

import com.valdevik.common.event.FileTypeAction

class FileSelectEvent(
    val fileType: FileTypeAction,
    val selectAction: SelectAction
)
