/*
 * Runs the Video and Sound tabs of MainActivity, started through TestHost, against the stub
 * server. The first test pastes, clears and submits links, runs DownLoadIntentService itself, then
 * waits for the saved file, the completion toast and the Downloads list. The second holds the
 * service's io work on a TestScheduler to show that cancelling in the progress dialog drops the
 * pending page request. The third shows that the Sound tab only answers with a toast. tab finds a
 * tab's root view by fragment type, and close tears down the one activity a test started.
 */
package com.tiktok.downloader

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.entity.DownloadInfo
import com.tiktok.downloader.service.DownLoadIntentService
import com.tiktok.downloader.ui.download.DownLoadFragment
import com.tiktok.downloader.ui.download.list.media.VideoListFragment
import com.tiktok.downloader.ui.download.music.MusicFragment
import com.tiktok.downloader.ui.download.video.VideoFragment
import com.tiktok.downloader.ui.main.MainActivity
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.event.FileTypeAction
import com.valdevik.common.widgets.switchview.SwitchView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File

/** The Video tab download against the stub server, and the Sound tab answering with a toast. */
@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {
    /**
     * Null until start runs, so close does nothing in a test that stopped before starting.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun start() {
        // visible attaches the window, so clicks and dialogs behave as they would on screen.
        controller = TestHost.startMain().visible()
    }

    private inline fun <reified F : DownLoadFragment> tab(): View =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    private fun toasted(id: Int) = ShadowToast.showedToast(activity.getString(id))

    @Test
    fun videoTabDownloadsThePastedLinkIntoTheFolderAndTheDownloadsTab() {
        start()
        val app = BaseApplication.application
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val video = tab<VideoFragment>()
        val field = video.findViewById<EditText>(R.id.et_tiktok_url)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("link", TestHost.videoLink()))
        // tv_parse_url copies the clipboard's text into the field, and iv_clear then empties it.
        video.findViewById<View>(R.id.tv_parse_url).performClick()
        assertEquals(TestHost.videoLink(), field.text.toString())
        video.findViewById<View>(R.id.iv_clear).performClick()
        assertEquals("", field.text.toString())

        // A link that no rule accepts: url_wrong, no service.
        field.setText("https://example.com/photo/1")
        video.findViewById<View>(R.id.tv_start_download).performClick()
        idleUntil { toasted(R.string.url_wrong) }
        assertNull(shadowOf(app).nextStartedService)

        // Pasting again puts the valid link back before the download tap.
        video.findViewById<View>(R.id.tv_parse_url).performClick()
        video.findViewById<View>(R.id.tv_start_download).performClick()
        var intent: Intent? = null
        idleUntil { shadowOf(app).nextStartedService?.also { intent = it } != null }
        assertEquals(DownLoadIntentService::class.java.name, intent!!.component!!.className)
        // The system destroys the service once onHandleIntent returns; the requests go on.
        Robolectric.buildIntentService(DownLoadIntentService::class.java, intent).create().startCommand(0, 1).destroy()

        // Records are matched by their folder, so records saved elsewhere do not count.
        val dir = app.getDownloadDir()!!
        // The expected bytes are read from the server's data file relative to the working
        // directory, and the saved file must match them exactly.
        val media = File("stubs/data/media/1001.mp4").readBytes()
        var saved: DownloadInfo? = null
        idleUntil { saved = DownloadRepository.getInstance().allVideo.firstOrNull { File(it.savePath).parentFile == dir }; saved != null }
        val file = File(saved!!.savePath)
        // The name must be video_, then digits, then .mp4.
        assertTrue(file.name, file.name.matches(Regex("video_\\d+\\.mp4")))
        assertArrayEquals(media, file.readBytes())
        assertEquals("video", saved!!.mediaType)
        idleUntil { toasted(R.string.video_download_complete) }
        // The progress dialog is found by its lv_play_ball view. After completion it reads %100,
        // with the sign first, and is no longer showing.
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.lv_play_ball) != null }
        assertEquals("%100", dialog.findViewById<TextView>(R.id.tv_process).text.toString())
        assertFalse(dialog.isShowing)

        // The Downloads tab lists the new record first.
        activity.findViewById<CommonTabLayout>(R.id.ctl_menu).getChildAt(2).performClick()
        idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_app_recyclerview)
        // The record just saved must head allVideo, and the list must show one row per record.
        assertEquals(saved!!.savePath, DownloadRepository.getInstance().allVideo[0].savePath)
        assertEquals(DownloadRepository.getInstance().allVideo.size, list.adapter!!.itemCount)
    }

    @Test
    fun cancelInTheDialogClosesItAndDisposesThePendingRequest() {
        start()
        val app = BaseApplication.application
        // The service's requests wait on this io scheduler, so the page cannot answer before the tap.
        val io = TestScheduler()
        // Every io scheduler RxJava hands out is now this TestScheduler. Passing null in the
        // finally block restores the default for later tests.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            // If no new page request arrives, this same headers object is still the last one at
            // the end.
            val page = TestHost.server.lastPageHeaders()
            DownLoadIntentService.start(app, TikTokInfoModel(FileTypeAction.VIDEO.action, TestHost.videoLink("1002")))
            val service = Robolectric.buildIntentService(DownLoadIntentService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1)
            val parsing = activity.getString(R.string.parsing_the_url)
            var dialog: android.app.Dialog? = null
            // The parsing tip means the service has started while its page request is still held
            // by the scheduler.
            idleUntil("the dialog with the parsing tip") {
                dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.lv_play_ball) != null }
                dialog?.findViewById<TextView>(R.id.tv_tips)?.text?.toString() == parsing
            }
            // The system destroys the service once onHandleIntent returns; the dialog still holds it.
            service.destroy()
            dialog!!.findViewById<View>(R.id.tv_cancel).performClick()
            idle()
            assertFalse(dialog!!.isShowing)
            assertTrue(toasted(R.string.canceled_download))
            // A request still pending would reach the server now.
            io.triggerActions()
            idle()
            // Only the same headers object shows that the held actions made no request after the
            // cancel.
            assertSame(page, TestHost.server.lastPageHeaders())
            // Nothing may be saved into the download folder either.
            assertTrue(DownloadRepository.getInstance().allVideo.none { File(it.savePath).parentFile == app.getDownloadDir() })
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun soundTabAnswersDownloadAndAutoDownloadWithTheMusicToast() {
        start()
        val sound = tab<MusicFragment>()
        // The Sound tab's download button only shows the do_not_surport_music toast.
        sound.findViewById<View>(R.id.tv_start_download).performClick()
        idle()
        assertTrue(toasted(R.string.do_not_surport_music))
        // The reset lets the second check see only the toast from the switch.
        ShadowToast.reset()
        val switch = sound.findViewById<SwitchView>(R.id.sv_auto_download)
        switch.performClick()
        idle()
        assertTrue(toasted(R.string.do_not_surport_music))
        // The switch stays off, and neither tap starts a service.
        assertFalse(switch.isOpened)
        assertNull(shadowOf(BaseApplication.application).nextStartedService)
    }
}

/**
 * Runs only the tasks already due on the main looper, without moving its clock the way idleUntil
 * does.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

