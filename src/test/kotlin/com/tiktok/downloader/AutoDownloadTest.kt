/*
 * Drives the auto-download path under Robolectric: the main screen's switch starts or stops the
 * clipboard-listening service, a matching link copied while the app is in the background hands a
 * link to the notify service, and that service downloads, stores and notifies. The helpers idle
 * the main looper and poll for started services, because the permission check answers
 * asynchronously. The tests share process-wide state through BaseApplication's stored rules and
 * download folder, the repository singleton and the shadow notification manager. Each test
 * therefore builds its own MainActivity and destroys it at the end.
 */
package com.tiktok.downloader

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.liulishuo.okdownload.OkDownloadProvider
import com.tiktok.downloader.clipboard.ClipboardMonitor
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.service.ClipChangeListenerService
import com.tiktok.downloader.service.NotifyIntentService
import com.tiktok.downloader.ui.main.MainActivity
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.event.FileTypeAction
import com.valdevik.common.widgets.switchview.SwitchView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Auto download: DownLoadFragment hides the switch row above API 28, so its listener is driven directly. */
@RunWith(RobolectricTestRunner::class)
class AutoDownloadTest {
    /**
     * A getter rather than a stored value, so each test reads the application Robolectric made for
     * that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system NotificationManager: tests switch notifications on or off here and read
     * back every notification posted.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Runs the tasks already queued on the main looper, so posted UI work finishes before an
     * assertion reads it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next service started, once the permission check (an AsyncTask) has answered. */
    private fun nextStarted(): Intent {
        var started: Intent? = null
        // The lambda keeps the intent it reads because nextStartedService pops the queue, and a
        // second read would return the next start or null.
        idleUntil("a started service") { shadowOf(app).nextStartedService.also { started = it } != null }
        // The !! relies on idleUntil having seen a non-null intent before returning.
        return started!!
    }

    private fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun switchStartsAndStopsTheClipServiceAfterTheNotificationCheck() {
        // Read only for its side effect, so TestHost's server exists before MainActivity is built.
        TestHost.server
        grantStorage()
        // setup() takes the activity through create, start, postCreate, resume and visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val switch = activity.findViewById<SwitchView>(R.id.sv_auto_download)

        // notifications on: the tap starts the clip service, which shows its foreground notification
        switch.performClick()
        val started = nextStarted()
        assertEquals(ClipChangeListenerService::class.java.name, started.component?.className)
        // Built from the very intent the switch sent, then created and given one start command,
        // which is where it posts its foreground notification.
        val service = Robolectric.buildService(ClipChangeListenerService::class.java, started).create().startCommand(0, 1)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // switch off stops it
        switch.performClick()
        // Stopped services queue like started ones; the poll pops and skips any other component
        // until the clip service's stop appears.
        idleUntil("the stopped service") { shadowOf(app).nextStoppedService?.component == started.component }
        // The built service is destroyed by hand so the next part of the test runs without it.
        service.destroy()

        // notifications off: the OPEN_NOTIFY dialog, whose grant opens the notification settings
        notifications.setNotificationsEnabled(false)
        switch.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.permission_notify_tip), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_grant).performClick()
        idle()
        assertFalse(switch.isOpened)
        assertNull(shadowOf(app).nextStartedService)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.action)
        assertEquals(app.packageName, settings.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // The mask keeps the low 16 bits, where the request code sits when a fragment starts the
        // activity; the upper bits carry the fragment's index.
        assertEquals(10005, settings.requestCode and 0xffff)
        // back from the settings with notifications on: the switch is on again and the service starts
        notifications.setNotificationsEnabled(true)
        // The result code is RESULT_CANCELED yet the switch turns on, so the screen rechecks the
        // notification setting rather than trusting the result.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertTrue(switch.isOpened)
        assertEquals(started.component, nextStarted().component)
        // Destroying the activity keeps it from reacting in later tests that share the same
        // process-wide listeners.
        controller.pause().stop().destroy()
    }

    @Test
    fun aMatchingClipStartsTheNotifyServiceOnlyWhileTheAppIsInTheBackground() {
        // Read only for its side effect, so the server exists before the activity's resume.
        TestHost.server
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity's resume fetches the stub's one rule and stores it in place of the built-in three
        idleUntil("the stored rules") { BaseApplication.application.getMatchRoles().size == 1 }
        // Created but never started; creation alone is enough for it to react to the clipboard
        // changes below.
        val service = Robolectric.buildService(ClipChangeListenerService::class.java).create()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        fun copy(text: String): Intent? {
            // Drains earlier service starts, so the read after the copy sees only what this clip
            // caused.
            while (shadowOf(app).nextStartedService != null) Unit
            clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
            idle()
            return shadowOf(app).nextStartedService
        }
        // While the activity is still resumed, even a link of the stored form starts no service.
        assertNull(copy(TestHost.videoLink("1002")))
        // Pausing and stopping puts the app in the background; from here a link that fails the
        // rule is still ignored and a matching one starts NotifyIntentService.
        controller.pause().stop()
        assertNull(copy("https://example.com/watch?v=1"))
        val started = copy(TestHost.videoLink())
        assertEquals(NotifyIntentService::class.java.name, started?.component?.className)
        // The link travels as a Serializable info model under DOWNLOAD_INFO, carrying the original
        // link and the video action.
        val info = started!!.getSerializableExtra("DOWNLOAD_INFO") as TikTokInfoModel
        assertEquals(TestHost.videoLink(), info.tikOldUrl)
        assertEquals(FileTypeAction.VIDEO.action, info.action)
        // A listener that leaves on its first change: the others still hear that change.
        val monitor = ClipboardMonitor.create(app)
        var heard = 0
        monitor.addListener(object : ClipboardMonitor.ClipboardListener {
            override fun onPrimaryClipChanged() = monitor.removeListener(this)
        })
        monitor.addListener(object : ClipboardMonitor.ClipboardListener {
            override fun onPrimaryClipChanged() { heard++ }
        })
        // Not a link, so no service starts; the second listener still counts the change once, so a
        // listener removing itself inside the callback must not make the dispatch skip the others.
        assertNull(copy("once"))
        assertEquals(1, heard)
        service.destroy()
        controller.destroy()
    }

    @Test
    fun notifyServiceSavesTheFileStoresTheRecordAndItsNotificationOpensTheDownloadsTab() {
        // Read only for its side effect, so the server exists before the download starts.
        TestHost.server
        grantStorage()
        // the manifest's provider that hands okdownload its context, created as the system does at start
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // the app in the background, as when the clip service hands a link over
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        val intent = Intent(app, NotifyIntentService::class.java)
            .putExtra("DOWNLOAD_INFO", TikTokInfoModel(FileTypeAction.VIDEO.action, TestHost.videoLink(), true))
        // handleIntent runs the service's work on the test thread; the completion is still awaited
        // below on the looper.
        Robolectric.buildIntentService(NotifyIntentService::class.java, intent).create().handleIntent()

        // The folder the service saves into; the !! assumes the app has one once storage is
        // granted.
        val dir = BaseApplication.application.getDownloadDir()!!
        // Waits for a notification that has a content intent, the one posted when the download has
        // finished.
        idleUntil("the completed notification") { notifications.allNotifications.any { it.contentIntent != null } }
        // single() also checks that nothing else was written to the folder.
        val saved = dir.listFiles()!!.single()
        // The saved bytes must match stubs/data/media/1001.mp4 byte for byte, read relative to the
        // working directory.
        assertArrayEquals(File("stubs/data/media/1001.mp4").readBytes(), saved.readBytes())
        assertTrue(DownloadRepository.getInstance().allVideo.any { it.savePath == saved.path })
        // savedIntent unwraps the PendingIntent to the Intent it was built from.
        val opened = shadowOf(notifications.allNotifications.single { it.contentIntent != null }.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // Index 2 is the Downloads tab, the third of the main screen's four tabs.
        assertEquals(2, opened.getIntExtra(MainActivity.INDEX, -1))
        controller.destroy()
    }
}
