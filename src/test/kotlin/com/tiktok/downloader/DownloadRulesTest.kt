/*
 * Checks the rules the download flow rests on: which links MainPresenter accepts against the
 * stored or built-in patterns, which URL is picked from a video model, how a music download is
 * named and filed, how the repository orders and filters rows, and when the rating and share
 * guides appear. Most tests start MainActivity through TestHost.startMain and shut it down in
 * close(), so preferences and the repository are in their running state. Work posted to the main
 * looper is drained with the file-level idle() or polled with idleUntil before anything is
 * asserted.
 */
package com.tiktok.downloader

import android.Manifest
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.data.DownloadUrlResolver
import com.tiktok.downloader.download.DownloadTaskListener
import com.tiktok.downloader.service.DownLoadIntentService
import com.tiktok.downloader.ui.download.dialog.DownloadDialog
import com.tiktok.downloader.ui.main.MainActivity
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.PatternCheckModel
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The guides after every third download, and the rules the video download rests on. */
@RunWith(RobolectricTestRunner::class)
class DownloadRulesTest {
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    private val app get() = BaseApplication.application
    private val repository get() = DownloadRepository.getInstance()

    @After
    fun close() {
        // The ?. chain does nothing when no activity was built.
        controller?.pause()?.stop()?.destroy()
    }

    private fun start() {
        // visible() attaches the window, so views can report themselves as shown.
        controller = TestHost.startMain().visible()
    }

    @Test
    fun linkRulesDecideWhichLinksStartTheService() {
        start()
        val presenter = MainPresenter(activity)
        // Each link is sent in turn; the wait expects one toast per rejected link, and no service
        // may have started.
        fun rejects(vararg links: String) {
            links.forEach { presenter.startDownload(it, FileTypeAction.VIDEO) }
            idleUntil { ShadowToast.shownToastCount() == links.size }
            assertEquals(activity.getString(R.string.url_wrong), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(app).nextStartedService)
            // Reset so the next rejects call counts its toasts from zero.
            ShadowToast.reset()
        }
        fun accepts(link: String, type: FileTypeAction) {
            presenter.startDownload(link, type)
            // Reading the queue pops the intent, so the null check after it proves there was
            // exactly one start.
            val info = shadowOf(app).nextStartedService.getSerializableExtra("DOWNLOAD_INFO") as TikTokInfoModel
            assertEquals(type.action to link, info.action to info.tikOldUrl)
            assertNull(shadowOf(app).nextStartedService)
        }
        // Resume fetched the stub's rules; they replace the built-in ones.
        idleUntil { app.getMatchRoles().size == 1 }
        // Neither link matches the server's single rule, including a form that the built-in rules
        // accept further down.
        rejects("https://m.tiktok.com/v/123.html", "https://example.com/photo/1")
        // The type is passed through unchanged: a video link sent as MUSIC carries the music
        // action.
        accepts(TestHost.videoLink(), FileTypeAction.MUSIC)
        // With an empty stored list the built-in rules apply.
        app.saveMatchRole("[]")
        accepts("https://m.tiktok.com/v/123.html", FileTypeAction.VIDEO)
        // A blank link is refused even by a rule that matches anything.
        app.saveMatchRole(Gson().toJson(listOf(PatternCheckModel(".*"))))
        // Both the empty and the whitespace-only link count as blank.
        rejects("", "   ")
        accepts("x", FileTypeAction.VIDEO)
        idle()
        // No toast for the accepted link, since rejects left the count at zero.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun downloadUrlPrefersTheNoWatermarkUrl() {
        // A missing or whitespace-only no-watermark URL falls back to contentUrl; with neither set
        // the result is null.
        assertEquals("c", DownloadUrlResolver.getDownloadUrl(VideoObjectModel(contentUrl = "c")))
        assertEquals("c", DownloadUrlResolver.getDownloadUrl(VideoObjectModel(contentUrl = "c", noWaterUrl = " ")))
        assertEquals("n", DownloadUrlResolver.getDownloadUrl(VideoObjectModel(contentUrl = "c", noWaterUrl = "n")))
        assertNull(DownloadUrlResolver.getDownloadUrl(VideoObjectModel()))
    }

    /** The file is named by the download type: music saves "music_<millis>.mp3", listed with the sounds. */
    @Test
    fun musicDownloadIsSavedAsMp3AndListedWithTheSounds() {
        start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        DownLoadIntentService.start(activity, TikTokInfoModel("music", TestHost.videoLink("2001"), false))
        // start() only queues the intent; the service is then built from it and taken through
        // create, one start command and destroy.
        Robolectric.buildIntentService(DownLoadIntentService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).destroy()
        // The sound-complete toast marks the end of the download.
        idleUntil { ShadowToast.showedToast(activity.getString(R.string.sound_download_complete)) }
        val files = app.getDownloadDir()!!.listFiles()!!
        assertEquals(1, files.size)
        // The file name doubles as the failure message.
        assertTrue(files[0].name, files[0].name.matches(Regex("music_\\d+\\.mp3")))
        assertArrayEquals(File("stubs/data/media/2001.mp3").readBytes(), files[0].readBytes())
        // The newest audio row points at the saved file, and no video row does.
        assertEquals(files[0].path, repository.allAudio[0].savePath)
        assertFalse(repository.allVideo.any { it.savePath == files[0].path })
    }

    @Test
    fun repositoryListsUndeletedRowsOfOneTypeNewestFirst() {
        start()
        fun insert(name: String, type: FileTypeAction) =
            repository.insertDownload(name, "/d/$name", type, null).also { Thread.sleep(3) }
        insert("a.mp4", FileTypeAction.VIDEO)
        insert("b.mp3", FileTypeAction.MUSIC)
        insert("c.mp4", FileTypeAction.VIDEO)
        insert("d.mp4", FileTypeAction.VIDEO)
        // Deleting c.mp4 hides it from allVideo, and d.mp4, inserted last, comes first.
        repository.delete(repository.allVideo.first { it.fileName == "c.mp4" })
        val videos = repository.allVideo.map { it.fileName }
        // Filtered to this test's names, because the list may also hold rows from other tests.
        assertEquals(listOf("d.mp4", "a.mp4"), videos.filter { it in listOf("a.mp4", "c.mp4", "d.mp4") })
        assertEquals("d.mp4", videos[0])
        assertFalse("b.mp3" in videos)
        assertEquals("b.mp3", repository.allAudio[0].fileName)
        // Completion times never increase down the whole list.
        assertTrue(repository.allVideo.zipWithNext().all { (x, y) -> x.downloadCompleteTime >= y.downloadCompleteTime })
        (repository.allVideo + repository.allAudio).filter { it.savePath.startsWith("/d/") }.forEach { repository.delete(it) }
    }

    @Test
    fun everyThirdDownloadShowsTheCommentGuideThenTheShareGuide() {
        start()
        val dir = app.getDownloadDir()!!
        fun complete() {
            // Builds an okdownload task only to hand the listener a file; nothing is fetched, and
            // the nanoTime suffix keeps every file name distinct.
            val task = DownloadTask.Builder(TestHost.videoLink(), dir).setFilename("guide_${System.nanoTime()}.mp4").build()
            // Writes 16 bytes so the task's file exists before the listener is told the task
            // completed.
            task.file!!.writeBytes(ByteArray(16))
            // Calls the listener's end callback directly with COMPLETED, as okdownload would after
            // a finished download.
            DownloadTaskListener(DownloadDialog(activity), FileTypeAction.VIDEO, VideoObjectModel()).taskEnd(task, EndCause.COMPLETED, null)
            idle()
        }
        // The newest dialog still showing that holds the given view, or null.
        fun guide(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

        repeat(2) { complete() }
        // The count lives in the app's preferences; two completions leave it at 2 with no guide
        // yet.
        assertEquals(2, app.getDownloadCount())
        assertNull(guide(R.id.tv_store_star))
        complete()
        // The third completion resets the count to 0 and shows the comment guide first, not the
        // share guide.
        assertEquals(0, app.getDownloadCount())
        assertNull(guide(R.id.tv_share))
        // The star tap marks the comment guide shown, opens the store page and closes the dialog.
        guide(R.id.tv_store_star)!!.findViewById<View>(R.id.tv_store_star).performClick()
        idle()
        assertTrue(app.isGuideCommentShown())
        val store = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        assertNull(guide(R.id.tv_store_star))

        // Counting restarts, and the third completion after the reset brings the share guide.
        repeat(2) { complete() }
        assertNull(guide(R.id.tv_share))
        complete()
        guide(R.id.tv_share)!!.findViewById<View>(R.id.tv_share).performClick()
        idle()
        assertTrue(app.isGuideShareShown())
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue((chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))!!.endsWith("id=" + app.packageName))

        // Once both guides are shown, downloads are no longer counted.
        complete()
        // With both guides shown the count stays at 0.
        assertEquals(0, app.getDownloadCount())
        // Seven completions in all (2 + 1 + 2 + 1 + 1), each recorded as a video row for a file in
        // the download folder.
        assertEquals(7, repository.allVideo.count { File(it.savePath).parentFile == dir })
    }
}

/**
 * Declared at file level so every test in this file can drain the main looper.
 */
private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()
