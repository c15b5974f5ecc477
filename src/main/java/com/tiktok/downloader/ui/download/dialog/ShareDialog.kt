/*
 * Shows a share prompt whose share button resets the application's download count, marks the share
 * guide as shown, closes the dialog and opens the system share chooser. The shared text is the app
 * description followed by a store-page link built from this app's package name. The close icon
 * only dismisses and does not mark the guide as shown.
 */
package com.tiktok.downloader.ui.download.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.app.share.SystemShare
import com.valdevik.common.base.BaseApplication
import com.tiktok.downloader.R

class ShareDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutResId(): Int = R.layout.dialog_guide_share

    override fun getWidth(): Int = 0

    override fun getHeight(): Int = 0

    override fun initViews() {
        // The count is reset during view setup, before either button can be tapped, so it is
        // cleared even when the user closes without sharing.
        BaseApplication.application.resetDownloadCount()

        setupShareButton()
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            handleClose()
            dismiss()
        }
    }

    override fun onDismiss() {

    }

    override fun onShow() {
    }

    private fun setupShareButton() {
        contentView.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            BaseApplication.application.resetDownloadCount()
            BaseApplication.application.markGuideShareShown()
            dismiss()
            // The chooser is built from the stored activity after dismiss, so it does not depend
            // on the dialog still being shown.
            val builder = SystemShare.Builder(activity)
            builder.setType("text/plain")
            builder.setText(activity.getString(R.string.share_app_desription) + "https://play.google.com/store/apps/details?id=" + PackageInfoUtil.getPackageName(activity))
            builder.setChooserTitle(activity.getString(R.string.share_app_title))
            builder.build().share()
        }
    }

    private fun handleClose() {
    }
}
