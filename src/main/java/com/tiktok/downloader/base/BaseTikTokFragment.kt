/*
 * Fragment counterpart of the activity base: it nests the subclass layout inside
 * activity_tiktok_base and forwards loading and error states as LoadingEvent posts on the default
 * EventBus. Its title bar helpers look up views through requireView(). onCreate prepares the
 * version update dialog that onVersionUpdate later shows. openFile hands a video or audio file to
 * an external app that can view it.
 */
package com.tiktok.downloader.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.valdevik.common.app.FileUtils
import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.view.BaseFragment
import com.valdevik.common.event.FileTypeAction
import com.tiktok.downloader.R
import com.tiktok.downloader.event.LoadingEvent
import com.tiktok.downloader.model.VersionUpdateModel
import com.tiktok.downloader.ui.download.dialog.DeleteDialog
import org.greenrobot.eventbus.EventBus

abstract class BaseTikTokFragment<P : MainPresenter> : BaseFragment<MainPresenter>(), BaseView {

    /**
     * Assigned by showUpdateDialog from onCreate, so onVersionUpdate relies on onCreate having run first.
     */
    private lateinit var updateDialog: DeleteDialog

    private fun showUpdateDialog() {
        // The dialog is built with the context available in onCreate; confirming opens the market
        // page for this app's package, and cancelling does nothing.
        updateDialog = DeleteDialog(context, object : DeleteDialog.DeleteListener {
            override fun onConfirm() {
                BaseApplication.application.openInMarket(
                    context, PackageInfoUtil.getPackageName(
                        context
                    )
                )
            }

            override fun onCancel() {
            }

        });
        updateDialog.setTitle(R.string.tip_version_update)
        updateDialog.setContent(R.string.tip_update_content)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Called from onDestroyView. The Java subclasses clear their view cache here; the Kotlin ones
     * have theirs cleared by the android-extensions plugin, so there is nothing more to do.
     */
    override fun clearViewCache() {
    }

    protected fun openFile(typeAction: FileTypeAction, filePath: String) {
        // Resolves the path to a File, turns it into a URI suited to the running platform, sets
        // flags, attaches the URI with a MIME type and starts the viewer; context!! throws if the
        // fragment is detached.
        val intent = Intent(Intent.ACTION_VIEW)
        val file = FileUtils.getFileByPath(filePath)
        val conventUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context!!,
                "com.tiktok.videodownloader.tikvideodownloader.fileprovider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        // NEW_TASK lets the viewer start in its own task, and CLEAR_TASK clears that task first;
        // the read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (typeAction == FileTypeAction.VIDEO) {
            intent.setDataAndType(conventUri, "video/*")
        } else if (typeAction == FileTypeAction.MUSIC) {
            intent.setDataAndType(conventUri, "audio/*")
        }
        context!!.startActivity(intent)

    }

    override fun onVersionUpdate(versionUpdateModel: VersionUpdateModel) {
        if (!updateDialog.isShowing) {
            updateDialog.show()
        }
    }

    override fun onError(errorMsg: Any) {
        EventBus.getDefault()
            .post(LoadingEvent(getString(R.string.parsing_fail), false))
    }

    override fun showLoading(tip: String) {
        EventBus.getDefault().post(LoadingEvent(tip, true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showUpdateDialog()
    }

    override fun hideLoading() {
        EventBus.getDefault().post(LoadingEvent(isShow = false))
    }

    open fun setTitle(titleRes: Int) {
        // Resolves the string resource and delegates, so a subclass that overrides the String form
        // also changes this one.
        setTitle(getString(titleRes))
    }

    open fun setTitle(titleStr: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = titleStr
    }

    protected open fun setBackButtonVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_back).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    protected open fun setTitleBarVisible(visible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.rl_title_bar).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    protected abstract fun getContentLayoutId(): Int

    override fun createView(): View {
        val contentView =
            LayoutInflater.from(hostActivity)
                .inflate(R.layout.activity_tiktok_base, null)
        // An id above zero is inflated into fl_content; otherwise the base layout is returned
        // bare.
        if (getContentLayoutId() > 0) {
            val frameLayout = contentView.findViewById<FrameLayout>(R.id.fl_content)
            frameLayout.addView(
                LayoutInflater.from(hostActivity).inflate(getContentLayoutId(), null)
            )
        }
        return contentView
    }

    /**
     * The activity this fragment is attached to; set in onCreate, so read it from then on.
     */
    protected val hostActivity: Activity
        get() = mActivity!!

    companion object {

    }


}
