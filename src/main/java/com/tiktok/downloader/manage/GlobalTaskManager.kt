package com.tiktok.downloader.manage

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.UnifiedListenerManager

import kotlin.LazyThreadSafetyMode

/**
 * Keeps one UnifiedListenerManager, created lazily under a lock, so that every task enqueued
 * through the shared instance reports to its listener through the same dispatcher.
 */
class GlobalTaskManager private constructor() {

    private val dispatcher: UnifiedListenerManager = UnifiedListenerManager()

    companion object {
        // SYNCHRONIZED makes concurrent first accesses build only one manager.
        val instance: GlobalTaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GlobalTaskManager() }
    }


    /**
     * The task is started and the listener is bound to it in one call.
     */
    fun enqueueTask(task: DownloadTask, listener: DownloadListener) {
        dispatcher.enqueueTaskWithUnifiedListener(task, listener)
    }




    fun cancelTask(id: Int) {
        dispatcher.addAutoRemoveListenersWhenTaskEnd(id)
    }

    fun removeTask(task: DownloadTask, listener: DownloadListener) {
        dispatcher.attachListener(task, listener)
    }
}
