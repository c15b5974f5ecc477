/*
 * Connects one okdownload task to a progress dialog, and on a successful finish records the
 * download and may prompt a guide. Creating the listener shows the dialog at 0% with a
 * "downloading" tip. While bytes arrive, fetchProgress turns the task's breakpoint totals into a
 * whole-number percent. taskEnd closes the dialog for a failed or interrupted end. For COMPLETED
 * it marks the dialog done, saves the file path and URL through DownloadRepository, and advances a
 * download counter kept on BaseApplication that decides when a GuideEvent is posted. The other
 * callbacks are empty.
 */
package com.tiktok.downloader.download

import android.util.Log
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.tiktok.downloader.R
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.event.GuideEvent
import com.tiktok.downloader.ui.download.dialog.DownloadDialog
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Each instance is bound to one dialog, one file type and one video model, so each download needs
 * its own listener.
 */
class DownloadTaskListener(
    private val downLoadDialog: DownloadDialog,
    private val fileTypeAction: FileTypeAction,
    private val downData: VideoObjectModel
) : DownloadListener {

    /**
     * Runs in the constructor, so the dialog is visible as soon as the listener is built, before
     * the task reports taskStart.
     */
    init {
        downLoadDialog.show()
        val downloadTips: String = BaseApplication.application.getString(R.string.downloading)
        downLoadDialog.showTip(downloadTips)
        downLoadDialog.setProgress(0)
    }

    private fun saveRecord(
        path: String,
        url: String
    ) {
        // Saves the URL and local path together with the file type and video model given at
        // construction.
        DownloadRepository.getInstance().insertDownload(url, path, fileTypeAction, downData)
    }

    override fun taskStart(task: DownloadTask) {
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun fetchStart(
        task: DownloadTask,
        blockIndex: Int,
        contentLength: Long
    ) {
    }

    override fun connectTrialEnd(
        task: DownloadTask,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?
    ) {
        Log.d("TikTokDownLoadListener", "taskEnd--->EndCause: ${cause.name}")

        // Every cause other than COMPLETED only dismisses the dialog, so nothing is recorded or
        // counted for those ends.
        when (cause) {
            EndCause.FILE_BUSY -> {
                downLoadDialog.dismiss()
            }
            EndCause.SAME_TASK_BUSY -> {
                downLoadDialog.dismiss()
            }
            EndCause.CANCELED -> {
                downLoadDialog.dismiss()
            }
            EndCause.ERROR -> {
                downLoadDialog.dismiss()
            }
            EndCause.PRE_ALLOCATE_FAILED -> {
                downLoadDialog.dismiss()
            }
            EndCause.COMPLETED -> {
                downLoadDialog.onDownloadComplete()
                // If the task has no file, the dialog still shows completion, but nothing is saved
                // and the counter is not touched.
                val file: File? = task.file
                if (file != null) {
                    val filePath: String = file.path
                    saveRecord(filePath, task.url)
                    // Downloads are counted only while at least one of the two guides has not yet
                    // been shown.
                    if (!BaseApplication.application.isGuideCommentShown() ||
                        !BaseApplication.application.isGuideShareShown()
                    ) {
                        BaseApplication.application.incrementDownloadCount()
                        // Example: starting from 0, the third completed download reaches 3, posts
                        // one event and resets to 0. The comment guide comes first. The share
                        // guide is posted only once the comment guide is reported as shown.
                        if (BaseApplication.application.getDownloadCount() >= 3) {
                            if (!BaseApplication.application.isGuideCommentShown()) {
                                EventBus.getDefault().post(
                                    GuideEvent(GuideEvent.Action.GUIDE_COMMENT)
                                )
                            } else if (!BaseApplication.application.isGuideShareShown()) {
                                EventBus.getDefault().post(GuideEvent(GuideEvent.Action.GUIDE_SHARE))
                            }
                            BaseApplication.application.resetDownloadCount()
                        }
                    }
                }
            }
        }
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
    }

    override fun downloadFromBeginning(
        task: DownloadTask,
        info: BreakpointInfo,
        cause: ResumeFailedCause
    ) {
    }

    override fun connectTrialStart(
        task: DownloadTask,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun fetchEnd(
        task: DownloadTask,
        blockIndex: Int,
        contentLength: Long
    ) {
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun fetchProgress(
        task: DownloadTask,
        currentOffset: Int,
        totalLength: Long
    ) {
        // The percent comes from the task's stored breakpoint info, not from the currentOffset
        // argument. The update is skipped while that info is missing or nothing has been written.
        val model: BreakpointInfo? = StatusUtil.getCurrentInfo(task)
        if (model != null && model.totalOffset > 0L) {
            val total: Long = model.totalLength
            val offset: Long = model.totalOffset
            // Example: 2,500,000 of 10,000,000 bytes gives 25.0, so 25. The value is truncated, so
            // 99.9% shows as 99.
            val progress: Int = (offset.toDouble() / total.toDouble() * 100.0).toInt()
            downLoadDialog.setProgress(progress)
        }
    }
}
