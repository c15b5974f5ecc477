/*
 * Turns okdownload's per-task callbacks into updates of one Android notification. taskStart,
 * connectStart and connectEnd show an indeterminate bar, infoReady records the total length,
 * progress draws a determinate bar with speed text, and taskEnd picks the text and tap target by
 * end cause. All callbacks edit one shared builder and repost it, so state set in one step carries
 * into the next. When a download completes with a file, it also writes a history row through
 * DownloadRepository using the model from setVideoInfo, and it may post a guide event over
 * EventBus.
 */
package com.tiktok.downloader.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.tiktok.downloader.R
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.event.GuideEvent
import com.tiktok.downloader.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * Reflects one task's lifecycle in a single notification keyed by task.id. setupNotification must
 * run before any callback, because manager and builder are lateinit and would throw otherwise.
 */
class DownloadNotificationListener(context: Context) : DownloadListener4WithSpeed() {

    private val requestCode = 1
    /**
     * Tap target for a completed download, which opens MainActivity with extra index 2;
     * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take these extras.
     */
    private val contentIntent = PendingIntent.getActivity(
        context,
        requestCode, Intent(context, MainActivity::class.java).also {
            it.putExtra("index", 2)
        },
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    /**
     * Used as the tap target for canceled, errored and failed endings; its Intent names no
     * component.
     */
    private val failIntent =
        PendingIntent.getActivity(context, requestCode, Intent(), 0)

    private lateinit var manager: NotificationManager

    private lateinit var builder: NotificationCompat.Builder

    /**
     * Byte total from infoReady, held as an Int so that progress() can use it as the progress
     * maximum.
     */
    private var totalLength = 0

    /**
     * Runs on the main thread just before the final notification in taskEnd, if it has been set.
     */
    private var finishAction: Runnable? = null

    // 记录当前任务的信息
    private var videoModel: VideoObjectModel? = null

    /**
     * Stays VIDEO until setVideoInfo supplies another type, and it is written into each history
     * row.
     */
    private var fileType: FileTypeAction = FileTypeAction.VIDEO

    private var style: NotificationCompat.Style? = null

    /**
     * Each call replaces manager and builder with fresh objects, which discards all text and
     * progress set by earlier callbacks.
     */
    fun setupNotification() {
        manager =
            BaseApplication.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. The builder's channel id "download" must
        // match the one created here, and creating an existing id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    "download", "download",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        builder =
            NotificationCompat.Builder(BaseApplication.application, "download")
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
        builder.setOngoing(true)
        // The many notify calls from progress() reuse one id, so only the first one alerts.
        builder.setOnlyAlertOnce(true)
        builder.setContentIntent(null)
        builder.setPriority(NotificationCompat.PRIORITY_MIN)
        builder.setContentTitle(BaseApplication.application.getApplicationString(R.string.notification_task_title))
        builder.setContentText(BaseApplication.application.getApplicationString(R.string.notification_task_description))
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                BaseApplication.application.resources,
                R.mipmap.ic_launcher
            )
        )
        style?.let {
            builder.setStyle(it)
        }
    }

    private fun recordHistory(
        path: String,
        url: String
    ) {
        // Without a model from setVideoInfo the completed file is not recorded at all, so
        // setVideoInfo has to be called before taskEnd.
        if (videoModel != null) {
            DownloadRepository.getInstance()
                .insertDownload(
                    url,
                    path,
                    fileType,
                    videoModel!!
                )
        }
    }

    fun setVideoInfo(
        videoModel: VideoObjectModel,
        fileType: FileTypeAction
    ) {
        this.videoModel = videoModel
        this.fileType = fileType
    }

    /**
     * Ongoing without auto-cancel keeps the running notification from being swiped away or removed
     * on tap; taskEnd reverses both settings.
     */
    override fun taskStart(task: DownloadTask) {
        Log.d("NotificationListener", "taskStart")
        builder.setTicker(
            BaseApplication.application.getApplicationString(R.string.notification_task_start)
        )
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        builder.setContentText(
            BaseApplication.application.getApplicationString(R.string.notification_task_start)
        )
        builder.setProgress(0, 0, true)
        manager.notify(task.id, builder.build())
    }

    override fun infoReady(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        Log.d("NotificationListener", "infoReady $info $fromBreakpoint")
        builder.setTicker(
            BaseApplication.application.getApplicationString(R.string.notification_task_downloading)
        )
        builder.setContentText(
            BaseApplication.application.getApplicationString(R.string.notification_task_downloading)
        )
        // The indeterminate flag is true, so the maximum and offset passed here are not shown. A
        // resumed task with 5,000,000 bytes in total and 1,000,000 done still shows a moving bar
        // until the first progress call.
        builder.setProgress(info.totalLength.toInt(), info.totalOffset.toInt(), true)
        manager.notify(task.id, builder.build())
        // Stored after the notify; later progress calls use it as the bar maximum.
        totalLength = info.totalLength.toInt()
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: Map<String, List<String>>
    ) {
        builder.setTicker(
            BaseApplication.application.getApplicationString(R.string.notification_task_connect)
        )
        builder.setContentText(
            BaseApplication.application.getApplicationString(R.string.notification_task_connect)
        )
        // Connection phases run per block and reset the bar to indeterminate, even if progress was
        // already shown.
        builder.setProgress(0, 0, true)
        manager.notify(task.id, builder.build())
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: Map<String, List<String>>
    ) {
        builder.setTicker(
            BaseApplication.application.getApplicationString(R.string.notification_task_connect_end)
        )
        builder.setContentText(
            BaseApplication.application.getApplicationString(R.string.notification_task_connect_end)
        )
        builder.setProgress(0, 0, true)
        manager.notify(task.id, builder.build())
    }

    /**
     * Per-block progress is ignored; only the task-wide offset in progress() drives the bar.
     */
    override fun progressBlock(
        task: DownloadTask,
        blockIndex: Int,
        contentLength: Long,
        blockSpeed: SpeedCalculator
    ) {
    }

    override fun blockEnd(
        task: DownloadTask,
        blockIndex: Int,
        info: BlockInfo,
        blockSpeed: SpeedCalculator
    ) {
    }

    override fun progress(
        task: DownloadTask,
        currentOffset: Long,
        taskSpeed: SpeedCalculator
    ) {
        Log.d("NotificationListener", "progress $currentOffset")
        builder.setTicker(
            BaseApplication.application.getApplicationString(R.string.notification_task_downloading)
        )
        // The speed string from the calculator is appended directly to the label text.
        builder.setContentText(
            BaseApplication.application.getApplicationString(R.string.notification_task_downloading_speed)
                    + taskSpeed.speed()
        )
        // currentOffset is the task-wide byte count, so with totalLength 10,000,000 and an offset
        // of 2,500,000 the bar shows a quarter filled.
        builder.setProgress(totalLength, currentOffset.toInt(), false)
        manager.notify(task.id, builder.build())
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        exception: Exception?,
        taskSpeed: SpeedCalculator
    ) {
        Log.d(
            "NotificationListener",
            "taskEnd ${cause.name} ${exception?.message}"
        )
        // Ending clears ongoing and sets auto-cancel, so the final notification can be dismissed
        // and disappears when tapped.
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setTicker(
            BaseApplication.application.getApplicationString(R.string.notification_task_end)
        )

        when (cause) {
            EndCause.COMPLETED -> {
                // 下载完成记录历史
                val file = task.file
                // With no file, no history row is written and no guide logic runs, but the
                // notification still reports completion.
                if (file != null) {
                    recordHistory(file.path, task.url)

                    // 显示引导
                    if (!BaseApplication.application.isGuideCommentShown()
                        || !BaseApplication.application.isGuideShareShown()
                    ) {
                        // The counter only advances while at least one guide is still unshown.
                        // Once it reaches 3, the comment guide is posted first, and the share
                        // guide only after the comment guide counts as shown; then the counter
                        // resets. For example, with the comment guide unshown and a count of 2,
                        // the count becomes 3, GUIDE_COMMENT is posted and the count resets.
                        BaseApplication.application.incrementDownloadCount()

                        if (BaseApplication.application.getDownloadCount() >= 3) {
                            if (!BaseApplication.application.isGuideCommentShown()) {
                                EventBus.getDefault()
                                    .post(GuideEvent(GuideEvent.Action.GUIDE_COMMENT))
                            } else if (!BaseApplication.application.isGuideShareShown()) {
                                EventBus.getDefault()
                                    .post(GuideEvent(GuideEvent.Action.GUIDE_SHARE))
                            }

                            // 重置下载数量
                            BaseApplication.application.resetDownloadCount()
                        }
                    }
                }
                // Only the completed branch gets contentIntent, and its full 1-of-1 bar replaces
                // whatever the progress bar showed.
                builder.setContentIntent(contentIntent)
                builder.setProgress(1, 1, false)
                builder.setContentText(
                    BaseApplication.application.getApplicationString(R.string.notification_task_end_completed)
                )
            }
            EndCause.CANCELED -> {
                builder.setContentIntent(failIntent)
                builder.setContentText(
                    BaseApplication.application.getApplicationString(R.string.notification_task_end_canceled)
                )
            }
            EndCause.ERROR -> {
                builder.setContentIntent(failIntent)
                builder.setContentText(
                    BaseApplication.application.getApplicationString(R.string.notification_task_end_error)
                )
            }
            EndCause.FILE_BUSY,
            EndCause.SAME_TASK_BUSY,
            EndCause.PRE_ALLOCATE_FAILED ->  {
                builder.setContentIntent(failIntent)
                builder.setContentText(
                    BaseApplication.application.getApplicationString(R.string.notification_task_end_fail)
                )
            }
        }
        // None of the ending text is published until this runs 100 ms later on the main looper.
        // finishAction runs first, and the notify reuses the shared builder, so any builder change
        // made in between also appears.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {

            override fun run() {
                finishAction?.run()
                manager.notify(task.id, builder.build())
            }
        }, 100)
    }
}
