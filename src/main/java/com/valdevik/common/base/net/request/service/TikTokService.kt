/*
 * An ApiRequest subclass with its own base URL and no HTTP cache, reachable through one shared
 * instance.
 */
package com.valdevik.common.base.net.request.service

import com.valdevik.common.base.net.request.ApiRequest
import okhttp3.Cache

open class TikTokService : ApiRequest() {
    /**
     * The value is looked up as a system property on each access, falling back to the built-in
     * default.
     */
    override val baseUrl: String
        get() = System.getProperty("tiktok.base.url", "https://api21-h2.tiktokv.com/aweme/v1/aweme/")

    override val cache: Cache?
        get() = null
    /**
     * The instance is created when the holder object is first initialised.
     */
    private object SingletonHolder {
        val instance = TikTokService()
    }

    companion object {
        val instance: TikTokService = SingletonHolder.instance
    }
}
