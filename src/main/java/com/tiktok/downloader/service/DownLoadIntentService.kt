/*
 * Interactive subclass of the download chain: network work is subscribed on the io scheduler and
 * observed on the main thread. onCreate registers with EventBus and posts creation of a
 * DownloadDialog for the current top activity. LoadingEvent messages then show or hide that
 * dialog, and onTaskReady attaches the finished task to the dialog and enqueues it. Cancelling
 * from the dialog dismisses it and disposes every pending request. start() is the entry point that
 * packs the TikTokInfoModel into the intent extras.
 */
package com.tiktok.downloader.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import com.liulishuo.okdownload.DownloadTask
import com.tiktok.downloader.download.DownloadTaskListener
import com.tiktok.downloader.event.LoadingEvent
import com.tiktok.downloader.ui.download.dialog.DownloadDialog
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownLoadIntentService(name: String = "DownLoadIntentService") : BaseDownLoadIntentService(name), DownloadDialog.DownloadListener {
    /**
     * Stays null until the posted runnable runs, and stays null if there is no top activity; in
     * that case onTaskReady and events do nothing.
     */
    private var dialog: DownloadDialog? = null

    companion object {
        fun start(context: Context, autoInfo: TikTokInfoModel) {
            val intent = Intent(context, DownLoadIntentService::class.java)
            val bundle = Bundle()
            bundle.putSerializable("DOWNLOAD_INFO", autoInfo)
            intent.putExtras(bundle)
            context.startService(intent)
        }
    }

    override fun onCancel() {
        // Dismissal is posted to the main looper, so it runs on the UI thread whichever thread
        // calls onCancel.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                dialog?.dismiss()
            }
        })
        // Disposing ends pending network stages; a task already enqueued in onTaskReady is not
        // touched here.
        for (disposable in disposables) {
            disposable.dispose()
        }
    }

    override fun getSubscribeScheduler(): Scheduler {
        return Schedulers.io()
    }

    override fun getObserveScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    override fun onTaskReady(task: DownloadTask, tikDownModel: VideoObjectModel, fileTypeAction: FileTypeAction) {
        dialog?.run {
            setDownloadTask(task)
            setFileType(fileTypeAction)
            // The listener is built with the dialog, so the download reports progress through it.
            task.enqueue(DownloadTaskListener(this, fileTypeAction, tikDownModel))
        }
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        // The dialog is created later on the main looper, using whatever activity is on top at
        // that moment.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                val activity = BaseApplication.application.getTopActivity()
                activity?.let {
                    dialog = DownloadDialog(it).apply {
                        setListener(this@DownLoadIntentService)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching a destroyed service.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogStateChangeEvent(event: LoadingEvent) {
        dialog?.run {
            // For example, a cancelable event with the dialog hidden shows it with the tip, and a
            // non-cancelable one with the dialog shown dismisses it; a non-cancelable event with a
            // non-blank tip is also toasted.
            if (event.isCancelable && !isShowing) {
                showTip(event.loadingTip)
                show()
            } else if (!event.isCancelable && isShowing) {
                dismiss()
            }
            if (!event.isCancelable) {
                val tip = event.loadingTip
                if (!tip.isNullOrBlank()) {
                    activity?.showToast(tip)
                }
            }
        }
    }
}
