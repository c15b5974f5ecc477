package com.tiktok.downloader.event

/**
 * Posted when the app language changes; MainActivity relaunches itself on it.
 */
class BaseEvent
