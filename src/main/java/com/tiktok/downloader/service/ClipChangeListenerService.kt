/*
 * Runs as a foreground service that watches the clipboard and starts background downloads. When
 * the primary clip changes, non-blank text is tested against the application's match roles. On the
 * first match, and only while the top BaseActivity is in BACKGROUND state, the text is sent to
 * NotifyIntentService as a VIDEO request. onCreate registers the listener before it posts the
 * ongoing notification, and onDestroy removes the listener. onStartCommand also forwards any
 * "DOWNLOAD_INFO" extra straight to NotifyIntentService.
 */
package com.tiktok.downloader.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.constant.ActiveState
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.base.view.BaseActivity
import com.valdevik.common.event.FileTypeAction
import com.tiktok.downloader.R
import com.tiktok.downloader.clipboard.ClipboardMonitor
import java.util.regex.Matcher
import java.util.regex.Pattern

class ClipChangeListenerService : Service() {
    /**
     * Assigned in onCreate before the listener is added, so checkClipboard never sees it
     * uninitialised.
     */
    private lateinit var clipboardWatcher: ClipboardMonitor
    private val clipListener = object : ClipboardMonitor.ClipboardListener {
        override fun onPrimaryClipChanged() {
            checkClipboard()
        }
    }
    /**
     * The same id is used for notify and startForeground, so one notification is both posted and
     * bound to the service.
     */
    private val notificationId = 10001

    private fun checkClipboard() {
        // Blank or empty clipboard text is ignored before any pattern is compiled.
        clipboardWatcher.getText().toString().takeIf { it.isNotBlank() }?.let {
            val listOnline = BaseApplication.application.getMatchRoles()
            // Roles are checked up to the first match, and the pattern is compiled again on each
            // clipboard change. find() matches anywhere in the text.
            for (temp in listOnline) {
                val match: Matcher = Pattern.compile(temp.patternRole).matcher(it)
                if (match.find()) {
                    val activity = BaseApplication.application.getTopActivity()
                    // If the app is in the foreground, nothing is started, and the loop still
                    // stops at this first matching role.
                    if (activity != null && activity is BaseActivity<*> && activity.activeState == ActiveState.BACKGROUND) {
                        NotifyIntentService.startService(this, TikTokInfoModel(FileTypeAction.VIDEO.action, it, true))
                    }
                    break
                }
            }
        }
    }


    /**
     * 显示前台通知
     */
    private fun showForegroundNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0以上的系统
            //初始化通知渠道
            val notificationChannel = NotificationChannel("tipShow", "tipShow", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "description"
            //关闭指示灯闪光
            notificationChannel.enableLights(false)
            //关闭震动
            notificationChannel.enableVibration(false)
            // A zero-length vibration pattern together with a null sound keeps this
            // high-importance channel silent.
            notificationChannel.vibrationPattern = longArrayOf(0)
            notificationChannel.setSound(null, null)
            //最后不要忘记创建通道给系统
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val desc = BaseApplication.application.getApplicationString(R.string.notification_download_description)
        // The channel id must match the one created above on Android O and later; older versions
        // ignore it.
        val builder = NotificationCompat.Builder(this, "tipShow")
                .setColor(Color.BLACK)
                .setSmallIcon(R.drawable.logo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setContentTitle(BaseApplication.application.getApplicationString(R.string.notification_download_open_title))
                .setContentText(desc)
                .setVibrate(longArrayOf(0))
                .setAutoCancel(false)
                .setOngoing(true)
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
        startForeground(notificationId, notification)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        //第一步实例化监听器
        clipboardWatcher = ClipboardMonitor.create(this)
        //第二步设置监听回调
        clipboardWatcher.addListener(clipListener)
        super.onCreate()
        showForegroundNotification()
    }

    override fun onDestroy() {
        // Exceptions from removing the listener or leaving the foreground are swallowed, so
        // super.onDestroy always runs.
        try {
            //第三步移除监听回调
            clipboardWatcher.removeListener(clipListener)
            stopForeground(true)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // Any extra that is not a TikTokInfoModel fails at the cast below.
            val info = it.getSerializableExtra("DOWNLOAD_INFO")
            info?.let {
                NotifyIntentService.startService(this, info as TikTokInfoModel)
            }
        }
        // After the system kills the service, it may restart it with a null intent; the
        // intent?.let above handles that.
        return START_STICKY
    }
}
