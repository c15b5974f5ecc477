/*
 * Maps a file to one of three media kinds by its extension and gives each kind the drawable shown
 * beside it in the list.
 */
package com.valdevik.common.util.filepicker.bean

import com.valdevik.common.R
import java.io.File

/**
 * File kinds the picker shows an icon for, recognised by extension.
 */
enum class FileType(val iconRes: Int, private vararg val extensions: String) {
    VIDEO(R.drawable.ic_video_file_picker, "mp4", "3gp", "mkv", "webm", "avi", "mov"),
    AUDIO(R.drawable.ic_audio_file_picker, "mp3", "m4a", "aac", "wav", "ogg", "flac"),
    IMAGE(R.drawable.ic_image_file_picker, "jpg", "jpeg", "png", "gif", "webp", "bmp");

    companion object {
        fun of(file: File): FileType? {
            val extension = file.extension.lowercase()
            // Lowercasing makes the match case-insensitive, so "Clip.MOV" is VIDEO. "a.tar.gz"
            // yields "gz", which no kind lists, so the result is null.
            return values().firstOrNull { extension in it.extensions }
        }
    }
}
