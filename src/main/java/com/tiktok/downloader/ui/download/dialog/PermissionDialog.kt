/*
 * Permission prompt whose title and message follow a PermissionStyle, with grant and cancel
 * buttons that forward to PermissionListener. Construction applies the STORAGE style, and calling
 * applyStyle again before show switches the text, for example to OPEN_NOTIFY.
 */
package com.tiktok.downloader.ui.download.dialog

import android.content.Context
import android.widget.TextView
import com.valdevik.common.app.DensityUtil
import com.tiktok.downloader.R

class PermissionDialog(context: Context, val listener: PermissionListener) :
    BaseDialog(context) {

    private lateinit var titleView: TextView

    private lateinit var contentTextView: TextView

    private lateinit var cancelView: TextView

    private lateinit var grantView: TextView



    /**
     * Looks the views up again and replaces both click listeners on every call, so repeated calls
     * leave one listener per button and only the latest text.
     */
    fun applyStyle(permissionStyle: PermissionStyle) {
        titleView = contentView.findViewById(R.id.tv_title)
        contentTextView = contentView.findViewById(R.id.tv_content)
        cancelView = contentView.findViewById(R.id.tv_cancel)
        grantView = contentView.findViewById(R.id.tv_grant)
        // Both enum values have a branch, and each branch sets only the two text views.
        when(permissionStyle){
            PermissionStyle.STORAGE -> {
                titleView.text=context.getString(R.string.permission_storage_tip)
                contentTextView.text=context.getString(R.string.permission_storage_content)
            }
            PermissionStyle.OPEN_NOTIFY -> {
                titleView.text=context.getString(R.string.permission_notify_tip)
                contentTextView.text=context.getString(R.string.permission_notify_content)
            }
        }
        // dismiss() only posts the dismissal, so the listener runs while the dialog is still on
        // screen.
        grantView.setOnClickListener {
            dismiss()
            listener.onGrant()
        }
        cancelView.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }

    override fun onDismiss() {

    }

    override fun getLayoutResId() = R.layout.layout_permission_alert

    /**
     * Both sizes are positive, so show applies them instead of wrap_content. For example, 150dp
     * at density 2.0 is 300 px.
     */
    override fun getHeight() = DensityUtil.dip2px(context, 150f)

    override fun getWidth() = DensityUtil.dip2px(context, 250f)

    override fun initViews() {
        // Runs from the base constructor, so the storage texts are already in place when the
        // caller first gets the dialog.
        applyStyle(PermissionStyle.STORAGE)
    }

    override fun onShow() {

    }

    enum class PermissionStyle {
        STORAGE,OPEN_NOTIFY
    }

    interface PermissionListener {
        fun onCancel()

        fun onGrant()
    }
}
