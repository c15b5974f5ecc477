/*
 * A GithubService configured with a base URL and no HTTP cache, exposed as a lazily created single
 * instance.
 */
package com.valdevik.common.base.net.request.service

import com.valdevik.common.base.net.request.ApiRequest
import okhttp3.Cache

open class GithubService : ApiRequest() {
    /**
     * Read on every access, so setting the system property changes the result; the built-in
     * default is used when the property is unset.
     */
    override val baseUrl: String
        get() = System.getProperty("github.base.url", "https://raw.githubusercontent.com/sample-user/sample-repo/master/")

    override val cache: Cache?
        get() = null

    /**
     * The holder is initialised on first access, which creates the one shared instance.
     */
    private object SingletonHolder {
        val instance = GithubService()
    }

    companion object {
        val instance: GithubService = GithubService.SingletonHolder.instance
    }
}
