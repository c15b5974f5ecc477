/*
 * Two download kinds, each carrying the lowercase string form of its kind.
 */
package com.valdevik.common.event

/**
 * The kind of media downloaded. action is the value sent with the request, stored as the record's
 * media type and used as the file name prefix ("<action>_<millis>.mp4" / ".mp3").
 */
enum class FileTypeAction(val action: String) {
    VIDEO("video"),
    MUSIC("music")
}
