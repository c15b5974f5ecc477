/*
 * Base activity that wraps each screen's layout in a shared title bar and reports presenter states
 * to the rest of the app. Loading, hiding and errors become LoadingEvent posts on the default
 * EventBus rather than UI changes here. Version updates show a dialog that onCreate prepares in
 * advance.
 */
package com.tiktok.downloader.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.view.BaseActivity
import com.tiktok.downloader.R
import com.tiktok.downloader.event.LoadingEvent
import com.tiktok.downloader.model.VersionUpdateModel
import com.tiktok.downloader.ui.download.dialog.DeleteDialog
import org.greenrobot.eventbus.EventBus

abstract class BaseTikTokActivity<P : MainPresenter> : BaseActivity<MainPresenter>(), BaseView {

    private lateinit var updateDialog: DeleteDialog
    /**
     * Despite its name, this only builds and configures the dialog; onVersionUpdate shows it, and
     * this must run first or the lateinit field is unassigned.
     */
    private fun showUpdateDialog() {
        updateDialog = DeleteDialog(this@BaseTikTokActivity, object : DeleteDialog.DeleteListener {
            override fun onConfirm() {
                // Confirm sends the user to the market page for this app's own package; cancel
                // does nothing here.
                BaseApplication.application.openInMarket(
                    this@BaseTikTokActivity, PackageInfoUtil.getPackageName(
                        this@BaseTikTokActivity.requireContext
                    )
                )
            }

            override fun onCancel() {
            }

        });
        updateDialog.setConfirmColor(R.color.red_ff5678)
        updateDialog.setTitle(R.string.tip_version_update)
        updateDialog.setContent(R.string.tip_update_content)
    }

    override fun onVersionUpdate(versionUpdateModel: VersionUpdateModel) {
        // The isShowing check stops a second update notice from reopening a dialog that is already
        // visible.
        if (!updateDialog.isShowing) {
            updateDialog.show()
        }
    }

    override fun onError(errorMsg: Any) {
        // errorMsg is ignored: every error is reported as the fixed parsing_fail text with the
        // loading flag false.
        EventBus.getDefault()
            .post(LoadingEvent(getString(R.string.parsing_fail), false))
    }

    override fun showLoading(tip: String) {
        EventBus.getDefault().post(LoadingEvent(tip, true))
    }

    protected fun setTitleBarVisible(visible: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_title_bar).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    protected fun setTitleText(titleStr: String) {
        findViewById<TextView>(R.id.tv_title).text = titleStr
    }

    override fun hideLoading() {
        EventBus.getDefault().post(LoadingEvent(isShow = false))
    }

    protected fun setTitleRes(titleResId: Int) {
        setTitleText(getString(titleResId))
    }

    protected abstract fun getContentLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this@BaseTikTokActivity.finish()
        }
        showUpdateDialog()
    }

    override fun createContentView(): View {
        val contentView =
            LayoutInflater.from(this@BaseTikTokActivity)
                .inflate(R.layout.activity_tiktok_base, null)
        // Zero or a negative id leaves fl_content empty; otherwise the subclass layout is inflated
        // and added as its child.
        if (getContentLayoutId() > 0) {
            val frameLayout = contentView.findViewById<FrameLayout>(R.id.fl_content)
            frameLayout.addView(
                LayoutInflater.from(this@BaseTikTokActivity).inflate(getContentLayoutId(),null)
            )
        }
        return contentView
    }

}
