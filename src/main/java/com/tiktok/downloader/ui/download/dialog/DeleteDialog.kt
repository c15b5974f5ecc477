/*
 * Confirmation dialog with a title, a message and cancel and confirm buttons, where either button
 * closes the dialog and reports the choice to DeleteListener. Text and confirm color are set
 * through the setters after construction, since the views are looked up in initViews.
 */
package com.tiktok.downloader.ui.download.dialog

import android.content.Context
import android.widget.TextView
import com.valdevik.common.app.DensityUtil
import com.tiktok.downloader.R

class DeleteDialog(context: Context, private val listener: DeleteListener) :
    BaseDialog(context) {

    private lateinit var titleView: TextView

    private lateinit var contentTextView: TextView

    private lateinit var cancelView: TextView

    private lateinit var confirmView: TextView

    /**
     * Converts a color resource to a color int. It works only after construction, because
     * confirmView is bound in initViews.
     */
    fun setConfirmColor(colorRes: Int) {
        confirmView.setTextColor(context.resources.getColor(colorRes))
    }

    override fun onDismiss() {
    }

    fun setContent(content: Int) {
        contentTextView.text = context.getString(content)
    }

    fun setTitle(title: Int) {
        titleView.text = context.getString(title)
    }

    override fun getLayoutResId() = R.layout.layout_delete_alert

    /**
     * Zero means wrap_content in show.
     */
    override fun getHeight() = 0

    override fun getWidth() = DensityUtil.dip2px(context, 250f)

    override fun initViews() {
        titleView = contentView.findViewById(R.id.tv_title)
        contentTextView = contentView.findViewById(R.id.tv_content)
        cancelView = contentView.findViewById(R.id.tv_cancel)
        confirmView = contentView.findViewById(R.id.tv_confirm)
        // The dismissal is only posted, so onConfirm and onCancel run before the dialog actually
        // closes.
        confirmView.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        cancelView.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }

    override fun onShow() {
    }

    interface DeleteListener {
        fun onConfirm()

        fun onCancel()
    }
}
