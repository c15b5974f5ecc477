package com.tiktok.downloader.ui.download.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.app.share.ShareHelper
import com.valdevik.common.base.BaseApplication
import com.tiktok.downloader.R

class ShareDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutResId(): Int = R.layout.dialog_guide_share

    override fun getDialogWidth(): Int = 0

    override fun getDialogHeight(): Int = 0

    override fun initViews() {
        // Opening the dialog already resets the download count; the share click resets it again
        // before marking the guide as shown.
        BaseApplication.getInstance().resetDownloadCount()

        setupShareButton()
        getContentView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            handleClose()
            dismiss2()
        }
    }

    override fun onDismiss() {

    }

    override fun onShow() {
    }

    private fun setupShareButton() {
        getContentView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            BaseApplication.getInstance().resetDownloadCount()
            BaseApplication.getInstance().markGuideShareShown()
            // The dialog is dismissed before the share sheet is built, so it is gone whichever way
            // sharing ends.
            dismiss2()
            val builder = ShareHelper.Builder(activity)
            builder.setContentType("text/plain")
            // Description and store URL are joined with no separator, so any spacing must come
            // from the string resource.
            builder.setTextContent(activity.getString(R.string.share_app_desription) + "https://play.google.com/store/apps/details?id=" + PackageInfoUtil.getPackageName(activity))
            builder.setTitle(activity.getString(R.string.share_app_title))
            builder.build().share()
        }
    }

    private fun handleClose() {
    }
}
