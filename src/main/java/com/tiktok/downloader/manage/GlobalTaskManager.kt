package com.tiktok.downloader.manage

import com.liulishuo.okdownload.a_2
import com.liulishuo.okdownload.c_2
import com.liulishuo.okdownload.h

import kotlin.LazyThreadSafetyMode

/**
 * Every caller shares one dispatcher, so tasks from every screen go through the same queue.
 */
class GlobalTaskManager private constructor() {

    private val dispatcher: h = h()

    companion object {
        // The instance is created under a lock, so concurrent first calls get the same object.
        val instance: GlobalTaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GlobalTaskManager() }
    }


    fun enqueueTask(task: c_2, listener: a_2) {
        dispatcher.a(task, listener)
    }




    fun cancelTask(id: Int) {
        dispatcher.a(id)
    }

    fun removeTask(task: c_2, listener: a_2) {
        dispatcher.b(task, listener)
    }
}
