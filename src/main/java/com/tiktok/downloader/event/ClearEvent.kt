package com.tiktok.downloader.event

/**
 * Posted after a sound record is stored; the sound list reloads on it.
 */
class ClearEvent
