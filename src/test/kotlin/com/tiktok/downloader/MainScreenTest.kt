/*
 * Checks MainActivity's bottom navigation: the four tabs carry their labels, tapping each shows
 * its fragment, and a new intent carrying MainActivity.INDEX switches to that tab. The shown()
 * helper picks the one visible tab fragment and ignores the other fragments in the same manager.
 * The main looper is idled after every action because fragment transactions run on it.
 */
package com.tiktok.downloader

import android.content.Intent
import android.os.Looper
import com.flyco.tablayout.CommonTabLayout
import com.tiktok.downloader.setting.SettingFragment
import com.tiktok.downloader.ui.download.list.DownloadListFragment
import com.tiktok.downloader.ui.download.music.MusicFragment
import com.tiktok.downloader.ui.download.video.VideoFragment
import com.tiktok.downloader.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The four bottom tabs, each showing its screen, and the `index` extra of the notification. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun tabsShowTheirScreensAndTheIndexExtraOpensATab() {
        // Read only for its side effect, so the server exists before the activity starts.
        TestHost.server
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<CommonTabLayout>(R.id.ctl_menu)
        // The labels are compared in English, the test's default locale.
        assertEquals(listOf("Video", "Sound", "Downloads", "Settings"), TestHost.shownTexts(tabs))

        val screens = listOf(VideoFragment::class.java, MusicFragment::class.java,
            DownloadListFragment::class.java, SettingFragment::class.java)
        // the shown tab screen (the Downloads pages sit in the same manager, inside their pager)
        fun shown() = activity.supportFragmentManager.fragments
            .single { it.isVisible && screens.any { screen -> screen.isInstance(it) } }
        assertTrue(shown() is VideoFragment)
        for ((i, screen) in screens.withIndex()) {
            // a tap on the tab, as the user does
            tabs.getChildAt(i).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(screen.isInstance(shown()))
        }

        // back to the first tab, then the download notification's intent
        tabs.currentTab = 0
        shadowOf(Looper.getMainLooper()).idle()
        // newIntent delivers the extra through onNewIntent, the path the already running activity
        // takes.
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra(MainActivity.INDEX, 2))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.currentTab)
        assertTrue(shown() is DownloadListFragment)
        // The Downloads screen also shows at least one visible text.
        assertTrue(TestHost.shownTexts(shown().requireView()).isNotEmpty())
        controller.pause().stop().destroy()
    }
}
