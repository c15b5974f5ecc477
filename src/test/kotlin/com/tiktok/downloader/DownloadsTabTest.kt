/*
 * Exercises the Downloads tab of MainActivity: the Video and Sound pages list stored rows, a tap
 * opens a file, a long press enters select mode, and the select bar's buttons select all, share
 * and delete. Each test first calls openDownloads, which clears process-wide leftovers
 * (FileProvider's cached roots, EventBus subscribers, repository rows) before it builds the
 * activity and opens the third bottom tab. store() writes a file and records it as a finished
 * download does. Every interaction goes through act or tap, which end in settle, so the
 * RecyclerViews are laid out before rows are read.
 */
package com.tiktok.downloader

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.tabs.TabLayout
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.ui.download.list.DownloadListFragment
import com.tiktok.downloader.ui.download.list.media.SoundListFragment
import com.tiktok.downloader.ui.download.list.media.VideoListFragment
import com.tiktok.downloader.ui.main.MainActivity
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.event.FileTypeAction
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The Downloads tab's lists, open, select mode, select all, share, delete, back and page change. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest {
    /**
     * Held so close() can shut down the activity after each test.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /** A small file in the download folder, stored as a finished download stores it. */
    private fun store(name: String, type: FileTypeAction): File {
        val file = File(BaseApplication.application.getDownloadDir(), name)
        // mkdirs because the folder may not exist yet in a fresh test.
        file.parentFile!!.mkdirs()
        // 64 bytes counting 0 to 63; the content only needs to exist.
        file.writeBytes(ByteArray(64) { it.toByte() })
        // The second argument becomes the row's savePath, which ties the row to this file.
        DownloadRepository.getInstance().insertDownload(TestHost.videoLink(), file.path, type, null)
        return file
    }

    /** Starts the app on the Downloads tab; records left by other tests are deleted first. */
    private fun openDownloads() {
        // Read only for its side effect, so the server exists before the activity starts.
        TestHost.server
        // FileProvider caches its roots statically, and each test has new temp folders
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // screens that earlier tests left undestroyed still hear the process-wide EventBus and share
        // the repository's (identity-scoped) rows: unregister them
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
            .keys.filter { it is Fragment || it is Activity }.forEach { bus.unregister(it) }
        // Every stored row is deleted so the pages start empty and the row counts below are exact.
        DownloadRepository.getInstance().run { (allVideo + allAudio).forEach { delete(it) } }
        // visible() attaches the window so rows can report isShown.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // Child 2 of the bottom bar is the Downloads tab.
        activity.findViewById<CommonTabLayout>(R.id.ctl_menu).getChildAt(2).performClick()
        settle()
    }

    private fun settle() {
        // Two rounds of idle, measure and layout at a fixed 720 by 1280, because one layout can
        // queue more main-looper work that needs another pass.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idle()
            val decor = activity.window.decorView
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 720, 1280)
        }
        // A final idle runs anything the last layout queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified F : Fragment> page() =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    private fun downloads() = page<DownloadListFragment>()
    private inline fun <reified F : Fragment> rows(): List<View> =
        page<F>().findViewById<RecyclerView>(R.id.rv_app_recyclerview).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.isShown } }

    private fun selected(row: View) = row.findViewById<ImageView>(R.id.iv_select_status).isSelected
    private fun selectBarShown() = downloads().findViewById<View>(R.id.rl_select_title_bar).isShown
    private fun countText() = downloads().findViewById<TextView>(R.id.tv_select_status).text.toString()
    /**
     * The expected bar text: count(2) gives "2 " followed by the selected_str_tip string.
     */
    private fun count(n: Int) = "$n " + activity.getString(R.string.selected_str_tip)
    /**
     * Every interaction settles afterwards so the next read sees the updated rows.
     */
    private fun act(view: View, long: Boolean = false) {
        if (long) view.performLongClick() else view.performClick()
        settle()
    }
    private fun tap(id: Int) = act(downloads().findViewById(id))
    private fun turnTo(page: Int) {
        // Selects a page of the inner TabLayout: 0 is Videos and 1 is Sounds.
        downloads().findViewById<TabLayout>(R.id.tl_menu).getTabAt(page)!!.select()
        settle()
    }

    @Test
    fun videosAreListedOpenedSharedAndDeleted() {
        openDownloads()
        val files = listOf(store("video_1.mp4", FileTypeAction.VIDEO), store("video_2.mp4", FileTypeAction.VIDEO))
        // Lets the open list pick up rows inserted after the page was shown.
        settle()
        assertEquals(2, rows<VideoListFragment>().size)

        // a tap opens the file in a viewer through the FileProvider
        act(rows<VideoListFragment>()[0])
        val view = shadowOf(BaseApplication.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("video/*", view.type)
        assertEquals("content", view.data!!.scheme)
        // The Uri comes from the app's FileProvider authority, and its last segment is the stored
        // file's name.
        assertEquals("com.tiktok.videodownloader.tikvideodownloader.fileprovider", view.data!!.authority)
        assertTrue(view.data!!.lastPathSegment in files.map { it.name })
        // The read grant lets the receiving viewer open the content Uri.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // long press: select mode with a zero count; select all: both
        act(rows<VideoListFragment>()[1], long = true)
        assertTrue(selectBarShown())
        assertEquals(count(0), countText())
        tap(R.id.iv_all_select)
        assertEquals(count(2), countText())

        // share: the system chooser with both streams, started for result 1122
        tap(R.id.iv_share)
        val share = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1122, share.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, share.intent.action)
        val send = share.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Both selected files travel as a list of content Uris under EXTRA_STREAM.
        assertEquals(2, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        // delete after the confirm dialog: rows, records and files are gone
        tap(R.id.iv_delete)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.tip_confirm_delete_video),
            dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        act(dialog.findViewById(R.id.tv_confirm))
        // One confirm does all the cleanup checked below: dialog, rows, records, files and the
        // select bar.
        assertFalse(dialog.isShowing)
        assertEquals(0, rows<VideoListFragment>().size)
        assertTrue(activity.getString(R.string.empty_no_download_video) in TestHost.shownTexts(page<VideoListFragment>()))
        assertTrue(DownloadRepository.getInstance().allVideo.isEmpty())
        assertTrue(files.none { it.exists() })
        assertFalse(selectBarShown())
    }

    @Test
    fun selectAllTogglesCountFollowsAndBackOrShareReturnLeavesSelectMode() {
        openDownloads()
        repeat(3) { store("video_$it.mp4", FileTypeAction.VIDEO) }
        settle()
        // A long press enters select mode without selecting the pressed row, as the zero count in
        // the first test shows.
        act(rows<VideoListFragment>()[0], long = true)
        // taps toggle rows and the count follows
        act(rows<VideoListFragment>()[0])
        act(rows<VideoListFragment>()[2])
        assertEquals(count(2), countText())
        // Rows 0 and 2 are selected, so the count reads 2.
        assertEquals(listOf(true, false, true), rows<VideoListFragment>().map { selected(it) })
        // Tapping a selected row clears it, and the count drops to 1.
        act(rows<VideoListFragment>()[2])
        assertEquals(count(1), countText())
        // select all selects every row; with all selected it clears them
        tap(R.id.iv_all_select)
        assertEquals(count(3), countText())
        assertTrue(rows<VideoListFragment>().all { selected(it) })
        // Select all works as a toggle once every row is selected.
        tap(R.id.iv_all_select)
        assertEquals(count(0), countText())
        assertTrue(rows<VideoListFragment>().none { selected(it) })

        // back leaves select mode and clears the selection, without leaving the screen
        act(rows<VideoListFragment>()[1])
        // Back is consumed by select mode, so the activity stays open.
        activity.onBackPressed()
        settle()
        assertFalse(activity.isFinishing)
        assertFalse(selectBarShown())
        // The selection markers are hidden as well as cleared.
        assertTrue(rows<VideoListFragment>().none { selected(it) || it.findViewById<View>(R.id.iv_select_status).isShown })

        // the chooser's return (request 1122) leaves select mode too
        tap(R.id.iv_all_select)
        tap(R.id.iv_share)
        val share = shadowOf(activity).nextStartedActivityForResult
        // Any result for request 1122, here RESULT_OK, ends select mode.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null)
        settle()
        assertFalse(selectBarShown())
        assertTrue(rows<VideoListFragment>().none { selected(it) })
    }

    @Test
    fun soundsListAndTurningPageClearsTheOtherListsSelection() {
        openDownloads()
        store("video_1.mp4", FileTypeAction.VIDEO)
        settle()
        // no sounds: the Sounds page shows its empty view; a finished sound download is listed
        turnTo(1)
        assertTrue(activity.getString(R.string.empty_no_download_sound) in TestHost.shownTexts(page<SoundListFragment>()))
        store("music_1.mp3", FileTypeAction.MUSIC)
        settle()
        // Each sound row shows just its file name.
        assertEquals(listOf("music_1.mp3"), rows<SoundListFragment>().flatMap { TestHost.shownTexts(it) })
        assertFalse(activity.getString(R.string.empty_no_download_sound) in TestHost.shownTexts(page<SoundListFragment>()))

        // a selected video is cleared when the page turns to Sounds, and the other way round
        turnTo(0)
        act(rows<VideoListFragment>()[0], long = true)
        act(rows<VideoListFragment>()[0])
        assertEquals(count(1), countText())
        assertTrue(selected(rows<VideoListFragment>()[0]))
        // Turning to Sounds closes the select bar and clears the video selection.
        turnTo(1)
        assertFalse(selectBarShown())
        assertFalse(selected(rows<VideoListFragment>()[0]))
        act(rows<SoundListFragment>()[0], long = true)
        act(rows<SoundListFragment>()[0])
        assertEquals(count(1), countText())
        assertTrue(selected(rows<SoundListFragment>()[0]))
        // The same holds the other way round: turning back to Videos clears the sound selection.
        turnTo(0)
        assertFalse(selectBarShown())
        assertFalse(selected(rows<SoundListFragment>()[0]))
    }
}
