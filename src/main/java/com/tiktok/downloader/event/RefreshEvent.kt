package com.tiktok.downloader.event

/**
 * Posted when the share chooser returns; the lists leave select mode on it.
 */
class RefreshEvent
