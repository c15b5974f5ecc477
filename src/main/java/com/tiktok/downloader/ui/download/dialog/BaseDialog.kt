/*
 * Base for the app's pop-up dialogs: it wraps one AlertDialog around a layout that each subclass
 * names, and leaves view setup, size and the show and dismiss hooks to subclass overrides.
 * Construction inflates the layout and calls initViews once. Later, show applies the subclass size
 * to the window, runs onShow and displays the dialog, and dismiss runs onDismiss and closes it,
 * both on the main thread.
 */
package com.tiktok.downloader.ui.download.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import me.jessyan.autosize.utils.ScreenUtils

abstract class BaseDialog(protected val context: Context) {

    protected val screenSize = ScreenUtils.getScreenSize(context)
    protected val dialog = AlertDialog.Builder(context).create()
    /**
     * Inflated while the base constructor runs, so getLayoutResId must not depend on subclass
     * state.
     */
    protected val contentView: View =
        LayoutInflater.from(context).inflate(getLayoutResId(), null)

    init {
        dialog.setView(contentView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // initViews runs inside the base constructor, before subclass property initializers, so it
        // may only rely on this class's fields.
        initViews()
    }

    protected abstract fun onDismiss()

    protected abstract fun getLayoutResId(): Int

    protected abstract fun getWidth(): Int

    protected abstract fun getHeight(): Int

    protected abstract fun initViews()

    val isShowing: Boolean
        get() {
            return dialog.isShowing
        }

    fun show() {
        // Both show and dismiss are posted to the main looper, so either can be called from any
        // thread. isShowing stays false until the posted block runs.
        Handler(Looper.getMainLooper()).post {
            dialog.window?.let {
                val attributes = it.attributes
                // Non-positive sizes fall back to wrap_content
                attributes.height = if (getHeight() > 0) getHeight() else ViewGroup.LayoutParams.WRAP_CONTENT
                attributes.width = if (getWidth() > 0) getWidth() else ViewGroup.LayoutParams.WRAP_CONTENT
                it.attributes = attributes
            }
            onShow()
            dialog.show()
        }
    }

    protected abstract fun onShow()

    fun dismiss() {
        Handler(Looper.getMainLooper()).post {
            onDismiss()
            dialog.dismiss()
        }
    }


}
