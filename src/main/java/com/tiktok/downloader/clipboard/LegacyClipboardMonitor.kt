/*
 * Polling starts when the first listener is added: the first check comes after 10 s and then one
 * every second. It stops when the last listener goes. Each tick reads the clipboard and notifies
 * listeners only when the text differs from the last value seen.
 */
package com.tiktok.downloader.clipboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Log

/**
 * Clipboard monitor for platforms without clip change callbacks: polls the clipboard
 * on the main thread while at least one listener is registered.
 */
class LegacyClipboardMonitor(context: Context) : ClipboardMonitor(), Runnable {

    private val clipboardManager: ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private var polling = false
    private var lastText: CharSequence? = null

    companion object {
        /**
         * One main-thread handler is shared by all instances; removeCallbacks(this) removes only
         * this monitor's pending runs.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    /**
     * Example: lastText null and text "" returns at the first check; lastText "a" and text "a"
     * returns at the second; "a" then "" stores the empty text and notifies.
     */
    private fun updateText(text: CharSequence?) {
        if (TextUtils.isEmpty(lastText) && TextUtils.isEmpty(text)) {
            return
        }
        if (!TextUtils.isEmpty(lastText) && lastText == text) {
            return
        }
        lastText = text
        notifyListeners()
    }

    private fun startPolling() {
        polling = true
        handler.postDelayed(this, 10000)
    }

    private fun stopPolling() {
        polling = false
        handler.removeCallbacks(this)
    }

    override fun addListener(listener: ClipboardListener) {
        super.addListener(listener)
        synchronized(getListeners()) {
            if (getListeners().size == 1) {
                startPolling()
            }
        }
    }

    override fun getText(): CharSequence {
        return clipboardManager.text ?: ""
    }

    override fun removeListener(listener: ClipboardListener) {
        super.removeListener(listener)
        synchronized(getListeners()) {
            if (getListeners().size == 0) {
                stopPolling()
            }
        }
    }

    override fun run() {
        // If a listener removes itself during updateText, the re-post below still happens, and
        // this check ends the loop on the next tick.
        if (!polling) return
        val text = getText()
        Log.d("uc-toast", "run: " + text.length)
        updateText(text)
        handler.postDelayed(this, 1000)
    }
}
