/*
 * Holds the listener registry shared by both clipboard monitors and picks one at runtime: create
 * returns the callback-based monitor from Honeycomb on and the polling one before it. Subclasses
 * hook addListener and removeListener to start or stop their source when the count reaches one or
 * zero. They call notifyListeners on each change.
 */
package com.tiktok.downloader.clipboard

import android.content.Context
import android.os.Build

abstract class ClipboardMonitor {

    interface ClipboardListener {
        fun onPrimaryClipChanged()
    }

    private val listeners = ArrayList<ClipboardListener>()

    open fun addListener(listener: ClipboardListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    open fun removeListener(listener: ClipboardListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Callbacks run while the listener lock is held, over a copy, so a listener may remove itself.
     */
    protected fun notifyListeners() {
        synchronized(listeners) {
            for (listener in ArrayList(listeners)) {
                listener.onPrimaryClipChanged()
            }
        }
    }

    /**
     * Returns the live list, not a copy, so subclasses can lock on the same object that add and
     * remove use.
     */
    protected fun getListeners(): ArrayList<ClipboardListener> {
        return listeners
    }

    abstract fun getText(): CharSequence

    companion object {
        fun create(context: Context): ClipboardMonitor {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ModernClipboardMonitor(context)
            } else {
                LegacyClipboardMonitor(context)
            }
        }
    }
}
