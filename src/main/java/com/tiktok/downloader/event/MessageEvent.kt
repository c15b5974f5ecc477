/*
 * Event that hands one text message to its subscribers.
 */
package com.tiktok.downloader.event

class MessageEvent (val message: String)
