/*
 * Uses the platform's clip change callback instead of polling. One system listener is registered
 * when the first listener arrives and removed when the last one leaves, and each system callback
 * fans out through notifyListeners.
 */
package com.tiktok.downloader.clipboard

import android.annotation.TargetApi
import android.content.ClipboardManager
import android.content.Context

@TargetApi(11)
class ModernClipboardMonitor(context: Context) : ClipboardMonitor() {

    private val clipboardManager: ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * Kept as one stored instance so that removePrimaryClipChangedListener receives the same
     * object that was added.
     */
    private val clipListener = ClipboardManager.OnPrimaryClipChangedListener {
        notifyListeners()
    }

    override fun addListener(listener: ClipboardListener) {
        super.addListener(listener)
        synchronized(getListeners()) {
            if (getListeners().size == 1) {
                clipboardManager.addPrimaryClipChangedListener(clipListener)
            }
        }
    }

    override fun getText(): CharSequence {
        // A null clipboard text becomes an empty string to satisfy the non-null return type.
        return if (clipboardManager.text != null) clipboardManager.text else ""
    }

    override fun removeListener(listener: ClipboardListener) {
        super.removeListener(listener)
        synchronized(getListeners()) {
            if (getListeners().size == 0) {
                clipboardManager.removePrimaryClipChangedListener(clipListener)
            }
        }
    }
}
