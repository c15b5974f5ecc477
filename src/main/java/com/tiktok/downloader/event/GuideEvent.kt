/*
 * Event carrying one of two guide actions, share or comment.
 */
package com.tiktok.downloader.event

class GuideEvent(val action: Action) {
    enum class Action {
        GUIDE_SHARE,
        GUIDE_COMMENT
    }
}
