/*
 * Wraps the single boolean is_xigua_task as its own value type.
 */
package com.tiktok.downloader.model

data class XiguaTask(
    val is_xigua_task: Boolean
)
