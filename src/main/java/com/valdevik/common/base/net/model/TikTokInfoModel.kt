/*
 * Serializable holder of an action and a URL, with the background-thread flag defaulting to true.
 */
package com.valdevik.common.base.net.model

import java.io.Serializable

class TikTokInfoModel(var action: String, var tikOldUrl: String, var isBackgroundThread: Boolean = true) :
    Serializable {
}
