/*
 * Turns the stored header list into a fresh name-to-value map that callers extend with their own
 * headers before a request.
 */
package com.tiktok.downloader.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdevik.common.app.SharedPreferencesUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.TikHeaderModel

/**
 * The headers every page request starts from: the list fetched from the config host and stored by
 * BaseApplication.saveTikHeader under "tik_header".
 */
object CommonParams {
    /**
     * A new mutable map on each call, so the caller can add its own headers; empty when no list is
     * stored yet.
     */
    fun get(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val json = SharedPreferencesUtil.getInstance(BaseApplication.application).getString("tik_header")
        // Gson returns null for a missing string, so nothing is added. Stored text that is not
        // valid JSON throws JsonSyntaxException. When two entries share a header name, the later
        // one in the list wins.
        Gson().fromJson<ArrayList<TikHeaderModel>>(json, object : TypeToken<ArrayList<TikHeaderModel>>() {}.type)
            ?.forEach { params[it.headerName] = it.headerValue }
        return params
    }
}
