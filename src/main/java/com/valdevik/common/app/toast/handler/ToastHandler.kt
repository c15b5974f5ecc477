/*
 * Queues each message to the main looper and shows it there as a short toast.
 */
package com.valdevik.common.app.toast.handler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

/**
 * Shows toasts on the main thread, whichever thread asks for them.
 */
class ToastHandler(context: Context) : Handler(Looper.getMainLooper()) {
    /**
     * Keeps the application context, so a handler made from an activity does not hold that
     * activity.
     */
    private val appContext: Context = context.applicationContext

    fun show(msg: String) {
        // Messages are shown in the order they were sent.
        obtainMessage(MSG_SHOW, msg).sendToTarget()
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == MSG_SHOW) {
            Toast.makeText(appContext, msg.obj as String, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val MSG_SHOW = 1
    }
}
