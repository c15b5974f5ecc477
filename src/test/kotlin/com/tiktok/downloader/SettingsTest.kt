/*
 * Tests the Settings tab of MainActivity and the folder-picker flow under Robolectric. open
 * records each controller so that close can tear down the ones still alive, newest first. idle
 * runs the main looper's due tasks, and next pops the next started-activity intent and then idles.
 * The first test taps each setting row and checks the intent or screen it produces, including a
 * language choice that is stored, applied and relaunches the main screen. The second test picks a
 * folder by a real tap in FilePickerActivity, returns it to SelectFilePathActivity by hand, and
 * checks that the path is stored, shown and used by a download.
 */
package com.tiktok.downloader

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.LocaleList
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.tiktok.downloader.service.DownLoadIntentService
import com.tiktok.downloader.ui.main.MainActivity
import com.tiktok.downloader.ui.setting.filepath.SelectFilePathActivity
import com.tiktok.downloader.ui.setting.privacy.PrivacyPolicyActivity
import com.valdevik.common.app.SharedPreferencesUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.event.FileTypeAction
import com.valdevik.common.util.filepicker.FilePickerActivity
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale

/** The Settings tab's rows, and the download folder chosen in the folder picker. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Typed as the app's own application, so its methods such as getDownloadDir and
     * isGuideCommentShown can be called.
     */
    private val app get() = BaseApplication.application
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * visible attaches the window, so views are laid out and report isShown. shownTexts and the
     * touch coordinates below depend on that.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().visible().get()

    @After
    fun close() = opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * Returns null when no activity start is queued. Idling afterwards lets tasks posted by the
     * start run before the next check.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity.also { idle() }

    @Test
    fun settingRowsDoWhatTheySay() {
        TestHost.server
        val main = open(MainActivity::class.java)
        idle()
        // Child 3 is the fourth tab of the bar. Each child is one tab, and its click makes it
        // current.
        main.findViewById<CommonTabLayout>(R.id.ctl_menu).getChildAt(3).performClick()
        idle()
        // Empties the queue of started activities, so each click below is checked only against the
        // intent it produced.
        while (next() != null) Unit
        // click returns the first activity that the tap started, or null.
        fun click(id: Int): Intent? { main.findViewById<View>(id).performClick(); idle(); return next() }

        // current_version_name is a format string, and with version name 1.0 the row must read
        // exactly the formatted text.
        assertEquals(main.getString(R.string.current_version_name).format("1.0"),
            main.findViewById<TextView>(R.id.tv_version_name).text.toString())

        // Sharing opens a chooser that wraps a send intent. Its text is share_app_desription
        // followed directly by the Play Store URL for this package.
        val chooser = click(R.id.tv_share_friend)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(main.getString(R.string.share_app_desription) + "https://play.google.com/store/apps/details?id=" + main.packageName, text)
        // The same tap also sets the flag that the comment guide was shown.
        assertTrue(app.isGuideCommentShown())

        val mail = click(R.id.tv_feed_back)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        val market = click(R.id.tv_surport_comment)!!
        assertEquals(Intent.ACTION_VIEW to "market://details?id=" + main.packageName, market.action to market.dataString)

        assertEquals(SelectFilePathActivity::class.java.name, click(R.id.tv_file_setting)!!.component!!.className)

        // The intent is opened as a real activity, so the page it loads is checked and not only
        // its target class.
        val privacyIntent = click(R.id.tv_privacy_policy)!!
        val privacy = open(PrivacyPolicyActivity::class.java, privacyIntent)
        idle()
        val webView = privacy.findViewById<ViewGroup>(R.id.fl_content).getChildAt(0) as WebView
        // lastLoadedUrl is the URL of the WebView's most recent loadUrl call.
        assertEquals("https://privacy.example/policy/commen_privacy", shadowOf(webView).lastLoadedUrl)
        assertTrue(TestHost.shownTexts(privacy.window.decorView).contains(privacy.getString(R.string.privacy_policy)))

        // language: the list, a new choice (stored, locale changed, main screen relaunched), then the current one again
        val locale = Locale.getDefault()
        val locales = LocaleList.getDefault()
        try {
            // The dialog must list 13 languages. Scrolling to row 9 makes that row bound, because
            // findViewByPosition returns only laid-out rows.
            fun openLanguages(): RecyclerView {
                click(R.id.tv_select_languge)
                val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
                assertEquals(13, list.adapter!!.itemCount)
                list.scrollToPosition(9)
                idle()
                return list
            }
            fun row(list: RecyclerView, i: Int) = list.layoutManager!!.findViewByPosition(i)!!
            var list = openLanguages()
            // Before any choice, no visible row is marked selected.
            assertTrue((0 until list.childCount).none { list.getChildAt(it).findViewById<View>(R.id.iv_select_status).isSelected })
            assertEquals("Le français", row(list, 9).findViewById<TextView>(R.id.tv_item_name).text.toString())
            row(list, 9).performClick()
            idle()
            // The choice is checked in three places: the stored id, which is 10 for row 9; the
            // locale of the main activity's resources; and a relaunch of MainActivity carrying
            // FLAG_ACTIVITY_CLEAR_TASK.
            assertEquals(10, SharedPreferencesUtil.getInstance(app).languageId)
            assertEquals(Locale.FRENCH, main.resources.configuration.locales[0])
            val relaunch = next()!!
            assertEquals(MainActivity::class.java.name, relaunch.component!!.className)
            assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

            // Choosing the language that is already current changes nothing. The row shows as
            // selected, no activity starts and the stored id stays 10.
            list = openLanguages()
            assertTrue(row(list, 9).findViewById<View>(R.id.iv_select_status).isSelected)
            row(list, 9).performClick()
            idle()
            assertNull(next())
            assertEquals(10, SharedPreferencesUtil.getInstance(app).languageId)
        } finally {
            Locale.setDefault(locale)
            LocaleList.setDefault(locales)
        }
    }

    @Test
    fun folderChosenInThePickerIsSavedShownAndUsedByTheNextDownload() {
        // Starts the server and sets its URLs before the service is built.
        TestHost.server
        // the system creates the manifest's providers before the app runs; okdownload takes its context there
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        @Suppress("DEPRECATION")
        val chosen = File(android.os.Environment.getExternalStorageDirectory(), "MyVideos").apply { mkdirs() }
        val screen = open(SelectFilePathActivity::class.java)
        idle()
        val pathView = screen.findViewById<TextView>(R.id.tv_path)
        // Before any choice, the path row shows the app's current download folder.
        assertEquals(app.getDownloadDir()!!.path, pathView.text.toString())

        screen.findViewById<View>(R.id.rl_select_path).performClick()
        idle()
        // The row starts FilePickerActivity for a result, and the request code lets
        // SelectFilePathActivity recognise the answer.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SelectFilePathActivity.FILE_CODE_REQUEST, request.requestCode)
        assertEquals(FilePickerActivity::class.java.name, request.intent.component!!.className)

        // the picker: a tap on the folder's row enters it, confirm picks it
        val picker = open(FilePickerActivity::class.java, request.intent)
        idle()
        val rows = picker.findViewById<RecyclerView>(R.id.rv_list_file_picker)
        // Finds the one laid-out row labelled MyVideos; single throws if that row is missing or
        // appears twice.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_list_file_picker).text == "MyVideos" }
        // A real down and up pair is sent at the row's centre instead of calling performClick, so
        // the list's own touch handling sees a tap.
        val x = rows.width / 2f
        val y = row.top + row.height / 2f
        // Both events share one time for down and event time, so the pair reads as an instant tap,
        // not a long press.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        idle()
        picker.findViewById<View>(R.id.btn_confirm_file_picker).performClick()
        idle()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // opened.last() is the picker's controller. Once it is destroyed here, close skips it.
        opened.last().pause().stop().destroy()
        // Robolectric does not pass a finished activity's result to its caller, so the picker's
        // code and intent are delivered to the path screen by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()

        // The chosen folder must appear in three places: the application's download dir, the
        // save_path preference and the path row's text.
        assertEquals(chosen.absolutePath, app.getDownloadDir()!!.absolutePath)
        assertEquals(chosen.absolutePath, app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString("save_path", null))
        assertEquals(chosen.absolutePath, pathView.text.toString())

        // the next download is written into the chosen folder
        DownLoadIntentService.start(screen, TikTokInfoModel(FileTypeAction.VIDEO.action, TestHost.videoLink("1001"), false))
        val service = Robolectric.buildIntentService(DownLoadIntentService::class.java, shadowOf(app).nextStartedService).create()
        idle()
        service.handleIntent()
        // Polls for up to 20 s until getDownloadCount is no longer zero. The looper is idled
        // between checks so callbacks posted to it run.
        val end = System.currentTimeMillis() + 20_000
        while (app.getDownloadCount() == 0 && System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }
        val files = chosen.listFiles()!!.filter { it.name.endsWith(".mp4") }
        // The service is destroyed before the assertions, so it is torn down even when one of them
        // fails.
        service.destroy()
        // Exactly one non-empty .mp4 must be in the chosen folder.
        assertEquals(1, files.size)
        assertTrue(files[0].length() > 0)
    }
}
