/*
 * Rewrites responses for requests marked with custom headers. A coustomUrl header reroutes the
 * call: the first response is closed and the request is resent to that URL's scheme, host, port
 * and path, keeping the original query. A tikDownSign header then replaces whatever body came back
 * with a JSON VideoObjectModel string. That string is built from the videoObjectJson query
 * parameter, a videoObject script block, or the first video tag's src. The marker headers are
 * removed only from the resent request.
 */
package com.valdevik.common.base.net.interceptor

import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import com.google.gson.Gson
import java.nio.charset.Charset
import java.util.regex.Pattern
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class HtmlVideoInterceptor : Interceptor {

    private fun extractVideoSrc(html: String): String? {
        // Takes the first video tag with a space before its src attribute. For example, <video
        // class="v" src="a.mp4"></video> yields a.mp4. Because . does not match line breaks here,
        // a tag split across lines is not found.
        val pattern = Pattern.compile("<video.*? src=\"(.*?)\".*?></video>")
        val matcher = pattern.matcher(html)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    private fun extractVideoObject(html: String): String? {
        // [\s\S] lets the captured content cross line breaks, so the raw JSON text of a multi-line
        // script block with id videoObject is returned.
        val pattern = Pattern.compile("<script.*?id=\"videoObject\">([\\s\\S]*?)</script>")
        val matcher = pattern.matcher(html)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The original request is always sent. When coustomUrl parses, its response is closed and
        // replaced by a second call.
        var response = chain.proceed(request)

        val tikDownSign = request.headers().get("tikDownSign")
        val musicUrlSign = request.headers().get("downLoadAction") == FileTypeAction.MUSIC.action
        val videoUrlSign = request.headers().get("downLoadAction") == FileTypeAction.VIDEO.action
        val coustomUrlSign = request.headers().get("coustomUrl")
        val queryVideoObjectJson = request.url().queryParameter("videoObjectJson")

        if (coustomUrlSign != null) {
            // Headers are removed on a builder copy, so the original request keeps them, and
            // tikDownSign still holds the value read above.
            val coustomRequest = request.newBuilder()
            coustomRequest.removeHeader("coustomUrl")
            coustomRequest.removeHeader("autoDownLoad")
            coustomRequest.removeHeader("tikDownSign")
            coustomRequest.removeHeader("downLoadAction")
            // HttpUrl.parse returns null for an unparsable value, and in that case the first
            // response is kept.
            val url = HttpUrl.parse(coustomUrlSign)
            url?.let {
                val urlBuilder = request.url().newBuilder()
                urlBuilder.scheme(it.scheme())
                urlBuilder.host(it.host())
                urlBuilder.port(it.port())
                urlBuilder.encodedPath(it.encodedPath())
                coustomRequest.url(urlBuilder.build())
                // Releases the first response before the second proceed takes its place.
                response.close()
                response = chain.proceed(coustomRequest.build())
            }
        }
        if (tikDownSign != null) {
            val responseBody = response.body()
            responseBody?.let {
                // bytes() consumes and closes the body, which is why a new body is built to
                // replace it below.
                val bodyByte = it.bytes()
                val bodyString = String(bodyByte, Charset.forName("utf-8"))
                val isMediaSource = it.contentType()?.toString() == "video/mp4"
                if (isMediaSource) {
                    val pattern = Pattern.compile("(?<=vid:).*?(?=%)")
                    val match = pattern.matcher(bodyString)
                    while (match.find()) {
                        match.group(0)
                    }
                }
                val videoSrc: String? = extractVideoSrc(bodyString)
                // JSON in the query wins over anything in the page. Its contentUrl is filled from
                // the video tag only when empty, and an empty noWaterUrl becomes null so that Gson
                // leaves it out.
                val videoObjectJson: String? = if (!queryVideoObjectJson.isNullOrBlank()) {
                    val videoInfo = Gson().fromJson(queryVideoObjectJson, VideoObjectModel::class.java)
                    if (videoInfo.contentUrl.isNullOrEmpty()) {
                        videoInfo.contentUrl = videoSrc
                    }
                    if (videoInfo.noWaterUrl.isNullOrEmpty()) {
                        videoInfo.noWaterUrl = null
                    }
                    Gson().toJson(videoInfo)
                } else {
                    // Without query JSON, the raw script text is used as it is. Only when that is
                    // absent is a model with just contentUrl serialised, and that contentUrl may
                    // itself be null.
                    extractVideoObject(bodyString)
                        ?: Gson().toJson(VideoObjectModel(contentUrl = videoSrc))
                }
                // The new body keeps the original content type even though it now carries JSON
                // text.
                val body = ResponseBody.create(it.contentType(), videoObjectJson)
                response = response.newBuilder().body(body).build()
            }
        }
        return response
    }
}
