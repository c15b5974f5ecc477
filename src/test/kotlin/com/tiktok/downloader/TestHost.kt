package com.tiktok.downloader

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import stub.StubServer

/**
 * One stub server for the whole test JVM: the services read their base URLs once, when they are
 * first built, so the settings point at this server before any test touches them.
 */
object TestHost {
    val server: StubServer by lazy {
        StubServer.start(0).also {
            System.setProperty("github.base.url", it.baseUrl() + "/")
            System.setProperty("tiktok.base.url", it.baseUrl() + "/aweme/v1/aweme/")
        }
    }

    /** A video page of the stub server, as a user would paste it. */
    fun videoLink(id: String = "1001") = server.baseUrl() + "/@stub/video/" + id

    /** The texts of the shown TextViews under [view], in layout order. */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
