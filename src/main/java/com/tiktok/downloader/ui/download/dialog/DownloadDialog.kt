/*
 * Modal progress dialog for a file download: it animates a loading view while shown, prints
 * percentage updates received as a ProgressListener and lets the user cancel the linked
 * DownloadTask. Callers attach the task, the file type and the cancel listener through setters
 * before use. onDownloadComplete closes the dialog and picks the completion toast from the file
 * type.
 */
package com.tiktok.downloader.ui.download.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valdevik.common.app.toast.ToastUtil
import com.valdevik.common.event.FileTypeAction
import com.valdevik.common.widgets.progress.base.listener.ProgressListener
import com.valdevik.common.widgets.loading.style.view.LVPlayBall
import com.liulishuo.okdownload.DownloadTask
import com.tiktok.downloader.R

class DownloadDialog(context: Context) :
    BaseDialog(context), ProgressListener {

    private lateinit var progressView: LVPlayBall

    private lateinit var tipsView: TextView

    private lateinit var processView: TextView

    private lateinit var cancelView: TextView

    private var fileType: FileTypeAction? = null

    private var downloadTask: DownloadTask? = null

    private var listener: DownloadListener? = null

    /**
     * Holds the constructor context for the toast text, and the click handlers read it only after
     * construction has finished.
     */
    val ownerContext=context

    override fun setProgress(p: Int) {
        // Puts the percent sign first, so p = 42 shows "%42". It also makes the tip and the
        // percentage visible again if showTip had hidden the percentage.
        processView.text = "%$p"
        tipsView.visibility = View.VISIBLE
        processView.visibility = View.VISIBLE
    }

    fun setFileType(ft: FileTypeAction) {
        fileType = ft
    }

    fun setDownloadTask(task: DownloadTask) {
        this.downloadTask = task
    }

    fun setListener(l: DownloadListener) {
        listener = l
    }

    fun showTip(msg:String){
        tipsView.text=msg
        tipsView.visibility = View.VISIBLE
        // INVISIBLE hides the percentage but keeps its space in the layout.
        processView.visibility = View.INVISIBLE
    }

    override fun onDismiss() {
        progressView.stop()
    }

    override fun getLayoutResId() = R.layout.dialog_download

    override fun getWidth() = 0

    override fun getHeight() = 0

    override fun initViews() {
        contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        progressView = contentView.findViewById(R.id.lv_play_ball)
        tipsView = contentView.findViewById(R.id.tv_tips)
        processView = contentView.findViewById(R.id.tv_process)
        cancelView = contentView.findViewById(R.id.tv_cancel)
        // Back presses and outside taps cannot close it, so only the cancel button or a call to
        // dismiss or onDownloadComplete closes it.
        dialog.setCancelable(false)
        progressView.setBallColor(context.resources.getColor(R.color.red_ff5678))
        progressView.setViewColor(context.resources.getColor(R.color.black_86))
        cancelView.setOnClickListener {
            listener?.onCancel()
            downloadTask?.cancel()
            dismiss()
            ToastUtil.show(ownerContext.getString(R.string.canceled_download))
        }
    }

    override fun onShow() {
        progressView.start()
    }

    fun onDownloadComplete() {
        setProgress(100)
        dismiss()
        // A null or unlisted file type closes the dialog without a toast.
        when (fileType) {
            FileTypeAction.MUSIC -> {
                ToastUtil.show(ownerContext.getString(R.string.sound_download_complete))
            }
            FileTypeAction.VIDEO -> {
               ToastUtil.show(ownerContext.getString(R.string.video_download_complete))
            }
            else -> {
            }
        }
    }



    interface DownloadListener {
        fun onCancel()
    }
}
