/*
 * Loading-tip event. With the defaults it is hidden, and it counts as cancelable exactly when
 * shown.
 */
package com.tiktok.downloader.event

class LoadingEvent(val loadingTip: String = "", val isShow: Boolean = false) {
    val isCancelable get() = isShow
}
