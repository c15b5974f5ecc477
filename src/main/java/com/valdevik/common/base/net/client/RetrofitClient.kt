/*
 * Builds one Retrofit instance for each subclass and exposes the ApiService proxy created from it.
 * The subclass supplies cache and baseUrl, and both are read while mRetrofit is initialised in
 * this base constructor. They must therefore be available before the subclass's own initialisers
 * run, for example as getters or constants. HtmlVideoInterceptor is added before
 * LoggingInterceptor, so the logger sits inside it. The logger sees the raw network response,
 * including the second call for coustomUrl, before any video rewrite. toJsonBody turns any object
 * into a JSON request body with the shared Gson.
 */
package com.valdevik.common.base.net.client

import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.api.ApiService
import com.valdevik.common.base.net.interceptor.HtmlVideoInterceptor
import com.valdevik.common.base.net.interceptor.LoggingInterceptor
import com.valdevik.common.base.net.ssl.SslUtils
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class RetrofitClient {

    private val connectTimeoutSeconds = 90
    private val readTimeoutSeconds = 90
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, used only when the subclass returns no cache of its
     * own.
     */
    private val maxCacheSize = 100 * 1024 * 1024L
    /**
     * Created eagerly under the app cache directory, even when the subclass supplies its own
     * cache.
     */
    private val httpCache = Cache(
        File(BaseApplication.application.cacheDir, "HttpCache"),
        maxCacheSize
    )

    protected abstract val cache: Cache?
    protected abstract val baseUrl: String

    /**
     * HTTPS connections offer only TLS 1.2 with the three listed ECDHE GCM suites, and the
     * CLEARTEXT spec still permits plain http URLs. Connect and read timeouts are both 90 seconds.
     */
    private val mRetrofit: Retrofit = Retrofit.Builder()
        .client(
            OkHttpClient.Builder()
                .cache(cache ?: httpCache)
                .sslSocketFactory(
                    SslUtils.sslSocketFactory, SslUtils.getTrustManager()
                )
                .hostnameVerifier(PlatformHostnameVerifier)
                .retryOnConnectionFailure(true)
                .addInterceptor(HtmlVideoInterceptor())
                .addInterceptor(LoggingInterceptor(false))
                .connectTimeout(connectTimeoutSeconds.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds.toLong(), TimeUnit.SECONDS)
                .connectionSpecs(
                    listOf(
                        ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .cipherSuites(
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384
                            )
                            .build(),
                        ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
                    )
                )
                .build()
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseUrl)
        .build()

    /**
     * Created once at construction, and subclasses make their calls through this proxy.
     */
    protected val apiService: ApiService = mRetrofit.create(ApiService::class.java)

    /**
     * Delegates hostname checks to the platform's default verifier.
     */
    private object PlatformHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }


    /**
     * Null input gives a null body, so an optional body can be passed straight through. Otherwise
     * the value is serialised with the shared Gson, which leaves characters such as < and &
     * unescaped because HTML escaping is disabled.
     */
    fun toJsonBody(requestParams: Any?): RequestBody? =
        requestParams?.let {
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(requestParams))
        }
}
