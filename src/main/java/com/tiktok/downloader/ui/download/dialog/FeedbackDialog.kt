/*
 * Non-cancelable prompt that asks the user to rate the app in the store or send feedback by email,
 * with a close icon as the third choice. Every choice dismisses it. The store choice records that
 * the prompt was shown, while feedback and close reset the download count kept by the application.
 */
package com.tiktok.downloader.ui.download.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.style.UnderlineSpan
import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.base.BaseApplication
import com.tiktok.downloader.R
import kotlinx.android.synthetic.main.dialog_guide_comment.view.*

class FeedbackDialog(val activity: Activity) : BaseDialog(activity) {

    private fun setupViews() {
        val tvFeedBack = contentView.tv_feed_back
        val sb = SpannableString(tvFeedBack.text.toString())
        // Underlines the whole current text, from index 0 to its length, so the label reads as a
        // link.
        sb.setSpan(UnderlineSpan(), 0, tvFeedBack.text.toString().length, 0)
        tvFeedBack.text = sb
        contentView.tv_store_star.setOnClickListener {
            BaseApplication.application.markGuideCommentShown()
            BaseApplication.application
                .openInMarket(activity, PackageInfoUtil.getPackageName(context))
            dismiss()
        }
        tvFeedBack.setOnClickListener {
            BaseApplication.application.resetDownloadCount()
            dismiss()
            BaseApplication.application.sendFeedbackEmail(activity, activity.getString(R.string.user_feedback), "")
        }
    }

    override fun onDismiss() {

    }

    override fun getLayoutResId() = R.layout.dialog_guide_comment

    override fun getWidth() = 0

    override fun getHeight() = 0

    override fun initViews() {
        // Set before setupViews, so outside taps and the back press cannot close the dialog.
        dialog.setCancelable(false)
        setupViews()
        contentView.iv_close.setOnClickListener {
            BaseApplication.application.resetDownloadCount()
            dismiss()
        }
    }

    override fun onShow() {
    }

}
