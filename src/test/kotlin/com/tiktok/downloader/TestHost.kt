/*
 * Shared helpers for the Robolectric tests in this package. They provide a lazily started
 * StubServer whose URLs are published through system properties, a way to start MainActivity with
 * its okdownload provider in place, links to the server's video pages, and a reader of the visible
 * texts under a view. idleUntil at the end is the common wait loop.
 */
package com.tiktok.downloader

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import com.liulishuo.okdownload.OkDownloadProvider
import com.tiktok.downloader.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stub.StubServer
import java.time.Duration

/**
 * One stub server for the whole test JVM: the services read their base URLs once, when they are
 * first built, so the settings point at this server before any test touches them.
 */
object TestHost {
    val server: StubServer by lazy {
        // Both base URLs end in a slash, and the second adds the /aweme/v1/aweme/ path that the
        // interceptor test also calls.
        StubServer.start(0).also {
            System.setProperty("github.base.url", it.baseUrl() + "/")
            System.setProperty("tiktok.base.url", it.baseUrl() + "/aweme/v1/aweme/")
        }
    }

    /**
     * MainActivity as Android starts the app: the system creates the manifest's providers first, and
     * okdownload takes its context from its provider.
     */
    fun startMain(): ActivityController<MainActivity> {
        // Reading server forces the lazy start before any provider or activity is built.
        server
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** A video page of the stub server, as a user would paste it. */
    fun videoLink(id: String = "1001") = server.baseUrl() + "/@stub/video/" + id

    /** The texts of the shown TextViews under [view], in layout order. */
    fun shownTexts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so nothing under it is read. Blank texts are
        // dropped too.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Runs the main looper (advancing its clock) until [done] holds; background threads do the work. */
internal fun idleUntil(what: String = "the condition", done: () -> Boolean) {
    // Waits at most 20 s of wall time and then fails, naming what. Each round moves the main
    // looper's clock on by 20 ms and sleeps 20 ms, so background threads can post their results.
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}
