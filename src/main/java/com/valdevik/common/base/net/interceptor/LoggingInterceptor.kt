/*
 * Logs each request and, when it is readable text, each response body, through the Logger library
 * under one fixed tag. intercept reads the request body into a separate buffer for logInfo,
 * proceeds, and then buffers the response source without consuming it, so the caller can still
 * read the body. Response logging is skipped for encoded content such as gzip, for binary-looking
 * data and for a zero content length. All logging is skipped when logEnabled is false. Even then,
 * an unencoded response source is still fully buffered.
 */
package com.valdevik.common.base.net.interceptor

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.valdevik.common.R
import com.valdevik.common.base.BaseApplication
import com.google.gson.JsonParser
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class LoggingInterceptor(
    private val logEnabled: Boolean
) : Interceptor {

    private val UTF8 = Charset.forName("UTF-8")

    private fun logInfo(
        method: String?,
        url: String?,
        param: String?,
        headers: Headers?
    ) {
        // An empty url or parameter text suppresses the whole entry, headers included.
        if (TextUtils.isEmpty(url)) return
        if (TextUtils.isEmpty(param)) return

        val requestLogInfo = String.format(
            "发起请求： 请求方式 = %s\n" +
                    "请求url = %s\n" +
                    "请求体 = %s",
            method, url, param
        )

        headers?.let {
            if (it.size() > 0) {
                val sbHeader = StringBuffer()

                val headerCount = it.size()
                // Values are looked up by name, and OkHttp's get returns the last value. A name
                // that repeats therefore prints that same last value on each of its lines.
                for (i in 0 until headerCount) {
                    sbHeader.append(
                        "${it.name(i)}:${it.get(it.name(i))}\n"
                    )
                }

                if (sbHeader.toString().trim { ch -> ch <= ' ' }.isEmpty()) {
                    Logger.t("网络日志")
                        .d(
                            String.format(
                                "请求头信息------------->%s",
                                BaseApplication.application.resources.getString(R.string.no_request_header)
                            ),
                            *emptyArray<Any>()
                        )
                } else {
                    Logger.t("网络日志")
                        .d(String.format("请求头信息------------->%s", sbHeader.toString()), *emptyArray<Any>())
                }
            }
        }

        // The request summary is logged after the header block.
        Logger.t("网络日志").d(requestLogInfo, *emptyArray<Any>())
    }

    private fun logResponse(
        url: String?,
        result: String?,
        headers: Headers?
    ) {
        if (TextUtils.isEmpty(url)) return
        if (TextUtils.isEmpty(result)) return

        // The result is spliced in unquoted as a JSON value, so the wrapper parses as a JSON
        // object only when the body itself is valid JSON. For example, a body of {"a":1} is
        // pretty-printed by json(), while plain text goes out as a debug line.
        val resultLogInfo = String.format(
            "{\"响应状态\":\"成功\", \"对应请求\":\"%s\",\"响应体\" : %s}",
            url, result
        )

        headers?.let {
            if (it.size() > 0) {
                val sbHeader = StringBuffer()

                val headerCount = it.size()
                for (i in 0 until headerCount) {
                    sbHeader.append(
                        "${it.name(i)}:${it.get(it.name(i))}\n"
                    )
                }

                if (sbHeader.toString().trim { ch -> ch <= ' ' }.isEmpty()) {
                    Logger.t("网络日志")
                        .d(
                            String.format(
                                "响应头信息------------->%s",
                                BaseApplication.application.resources.getString(R.string.no_response_header)
                            ),
                            *emptyArray<Any>()
                        )
                } else {
                    Logger.t("网络日志")
                        .d(String.format("响应头信息------------->%s", sbHeader.toString()), *emptyArray<Any>())
                }
            }
        }

        if (isJsonString(resultLogInfo)) {
            Logger.t("网络日志").json(resultLogInfo)
        } else {
            Logger.t("网络日志").d(resultLogInfo, *emptyArray<Any>())
        }
    }

    /**
     * 校验是否为json字符
     */
    private fun isJsonString(jsonString: String?): Boolean {
        return try {
            // Returns true only for a top-level object. Arrays, primitives and parse exceptions
            // all give false.
            JsonParser().parse(jsonString)?.isJsonObject ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun hasEncodedContent(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding")
        // A missing header or identity counts as unencoded. Any other value, such as gzip, means
        // the bytes are compressed and are not logged.
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    private fun isPlainText(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Copies at most 64 bytes and inspects at most 16 code points of them. For example, a
            // 10-byte body copies all 10 bytes and the loop stops once the copy is exhausted.
            val byteCount = if (buffer.size() < 64) buffer.size() else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) break
                val codePoint = prefix.readUtf8CodePoint()
                // A control character that is not whitespace (tab, newline and carriage return are
                // whitespace) marks the data as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestMethod = request.method()
        val requestUrl = request.url()
        val requestBody = request.body()

        if (logEnabled) {
            val urlString: String?
            val requestParam: String = if (requestBody != null) {
                val bufferRequest = Buffer()
                requestBody.writeTo(bufferRequest)
                urlString = requestUrl?.toString()
                bufferRequest.readString(UTF8)
            } else {
                urlString = requestUrl?.toString()
                BaseApplication.application.resources.getString(R.string.no_request_body)
            }
            logInfo(requestMethod, urlString, requestParam, request.headers())
        }

        val response = chain.proceed(request)
        // A response without a body throws here.
        val responseBody = response.body()!!
        val contentLength = responseBody.contentLength()
        val headers = response.headers()
        if (!hasEncodedContent(headers)) {
            val source = responseBody.source()
            // Requesting Long.MAX_VALUE buffers the whole body without consuming it, so buffer()
            // exposes the bytes while the caller can still read them from the same source.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer()
            var charset: Charset? = UTF8
            val contentType = responseBody.contentType()
            if (contentType != null) {
                try {
                    // Takes the charset named in the content type and falls back to UTF-8 when
                    // none is given.
                    charset = contentType.charset(UTF8)
                } catch (e: UnsupportedCharsetException) {
                    return response
                }

            }

            if (!isPlainText(buffer)) {
                return response
            }

            // contentLength is -1 when unknown, which still logs. Only an explicit zero length is
            // skipped.
            if (contentLength != 0L && logEnabled) {
                // Reading from a clone leaves the buffered bytes in the source for the caller.
                val result = buffer.clone().readString(charset!!)
                val url = response.request().url().toString()
                logResponse(
                    url,
                    result,
                    response.headers()
                )
            }
        }

        return response
    }
}
