/*
 * Builds a send intent from the Builder's settings and opens the system chooser with it. build
 * passes the Builder itself, and share reads its values only when called. Setters used after build
 * therefore still take effect.
 */
package com.valdevik.common.app.share

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Shares through the system chooser: a list of streams if one was set, else one stream, else the
 * text. With a request code the chooser is started for a result, which the activity receives
 * when it returns.
 */
class SystemShare private constructor(private val builder: Builder) {

    fun share() {
        val intent = Intent()
        val streamList = builder.streamList
        val stream = builder.stream
        // When both are set, the stream list wins and the single stream is ignored; the text is
        // sent only when neither is set.
        if (streamList != null) {
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streamList)
        } else if (stream != null) {
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, stream)
        } else {
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, builder.text)
        }
        intent.type = builder.type
        // The receiving app may read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, builder.chooserTitle)
        // The default of -1 starts the chooser without expecting a result.
        if (builder.requestCode >= 0) {
            builder.activity.startActivityForResult(chooser, builder.requestCode)
        } else {
            builder.activity.startActivity(chooser)
        }
    }

    class Builder(val activity: Activity) {
        internal var type: String? = null
        internal var text: String? = null
        internal var stream: Uri? = null
        internal var streamList: ArrayList<Uri>? = null
        internal var chooserTitle: String? = null
        internal var requestCode = -1

        /** The MIME type, such as "text/plain". */
        fun setType(type: String) = apply { this.type = type }

        fun setText(text: String) = apply { this.text = text }

        fun setStream(stream: Uri) = apply { this.stream = stream }

        /**
         * Takes an ArrayList because putParcelableArrayListExtra needs one; the list itself goes
         * into the intent.
         */
        fun setStreamList(streamList: ArrayList<Uri>) = apply { this.streamList = streamList }

        fun setChooserTitle(chooserTitle: String) = apply { this.chooserTitle = chooserTitle }

        /** A code of 0 or more starts the chooser with startActivityForResult. */
        fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

        fun build() = SystemShare(this)
    }
}
