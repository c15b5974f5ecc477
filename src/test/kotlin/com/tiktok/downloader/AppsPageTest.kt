/*
 * Drives MainActivity through its menu to the Apps page. It checks the empty placeholder first,
 * then the two rows served by the stub server. Finally it checks that a row's Install button
 * starts a view intent with that app's market URI.
 */
package com.tiktok.downloader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.tiktok.downloader.ui.download.list.media.AppListFragment
import com.tiktok.downloader.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The Downloads tab's Apps page lists the partner apps; Install opens the store. */
@RunWith(RobolectricTestRunner::class)
class AppsPageTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // controller stays null if the test fails before building the activity, and the chain then
        // does nothing; otherwise the activity is taken down in pause, stop, destroy order.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun appsPageListsPartnerAppsAndInstallOpensStore() {
        val app = RuntimeEnvironment.getApplication()
        // Touched before the activity is built, so whatever the server's initialization does
        // happens before the app starts.
        TestHost.server
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // The third child of ctl_menu is the Downloads entry. Its click may post work, and the 100
        // ms idle runs that work so the tab's views exist.
        activity.findViewById<ViewGroup>(R.id.ctl_menu).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The third tab of tl_menu is the Apps page; single() fails the test unless exactly one
        // AppListFragment exists.
        activity.findViewById<TabLayout>(R.id.tl_menu).getTabAt(2)!!.view.performClick()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<AppListFragment>().single().view!!
        // Before the stub's answer is processed, the page shows only EmptyView's NO_DATA text.
        assertEquals(listOf(activity.getString(R.string.empty_no_data)), TestHost.shownTexts(page))

        val install = activity.getString(R.string.install)
        val rows = page.findViewById<RecyclerView>(R.id.rv_app_recyclerview)
        // The list is filled after the stub server answers, so rows are read only once some text
        // is shown.
        idleUntil("partner apps") { TestHost.shownTexts(rows).isNotEmpty() }
        // Texts come in row order: name, description and Install label for each app.
        assertEquals(listOf("Stub Notes", "Quick notes for every day", install,
            "Stub Player", "Plays your downloaded videos", install), TestHost.shownTexts(rows))
        // Child 1 is the second row; the shadow application records the activity its Install click
        // starts.
        rows.getChildAt(1).findViewById<View>(R.id.tv_install).performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.stubplayer", store.dataString)
    }
}
