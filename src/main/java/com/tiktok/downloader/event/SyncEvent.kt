package com.tiktok.downloader.event

/**
 * Posted after a video record is stored; the video list reloads on it.
 */
class SyncEvent
