/*
 * Forwards toast messages to the handler given at init.
 */
package com.valdevik.common.app.toast

import android.content.Context
import com.valdevik.common.app.toast.handler.ToastHandler

/**
 * Short toasts from anywhere in the app; init runs once in the application's onCreate.
 */
object ToastUtil {
    private lateinit var handler: ToastHandler

    fun init(context: Context, toastHandler: ToastHandler) {
        handler = toastHandler
    }

    fun show(msg: String) {
        // Calling show before init throws UninitializedPropertyAccessException, since handler is
        // lateinit.
        handler.show(msg)
    }
}
