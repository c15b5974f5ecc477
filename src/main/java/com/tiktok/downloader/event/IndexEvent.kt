package com.tiktok.downloader.event

/**
 * Carries the number of selected entries in select mode.
 */
class IndexEvent(val index: Int)
