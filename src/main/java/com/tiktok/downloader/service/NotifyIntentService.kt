/*
 * Background subclass of the download chain, used for clipboard matches. It runs both network
 * stages with trampoline schedulers, so no thread switch is requested. The finished task goes to
 * GlobalTaskManager with a shared DownloadNotificationListener instead of a dialog.
 */
package com.tiktok.downloader.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import com.liulishuo.okdownload.DownloadTask
import com.tiktok.downloader.download.DownloadNotificationListener
import com.tiktok.downloader.manage.GlobalTaskManager
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class NotifyIntentService(name: String = "NotifyIntentService") : BaseDownLoadIntentService(name) {
    /**
     * Created on first access, which is the init block below, using the application context.
     */
    private val notifier: DownloadNotificationListener by lazy {
        DownloadNotificationListener(BaseApplication.application)
    }

    init {
        // Runs at construction, before onCreate or onHandleIntent.
        notifier.setupNotification()
    }

    companion object {
        fun startService(context: Context, autoInfo: TikTokInfoModel) {
            val intent = Intent(context, NotifyIntentService::class.java)
            val bundle = Bundle()
            bundle.putSerializable("DOWNLOAD_INFO", autoInfo)
            intent.putExtras(bundle)
            context.startService(intent)
        }
    }

    override fun getSubscribeScheduler(): Scheduler {
        // Trampoline runs the work on the current thread, which is the IntentService worker thread
        // here.
        return Schedulers.trampoline()
    }

    override fun getObserveScheduler(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun onTaskReady(task: DownloadTask, tikDownModel: VideoObjectModel, fileTypeAction: FileTypeAction) {
        // The video info and file type are set on the notifier before the task is handed to the
        // manager.
        notifier.setVideoInfo(tikDownModel, fileTypeAction)
        GlobalTaskManager.instance.enqueueTask(task, notifier)
        GlobalTaskManager.instance.cancelTask(task.id)
        GlobalTaskManager.instance.removeTask(task, notifier)
    }
}
