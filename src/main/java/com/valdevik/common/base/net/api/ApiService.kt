/*
 * Declares Retrofit endpoints that all take the target URL as an argument and return the raw
 * response body as an RxJava Observable. They differ only in the method (GET or POST) and in how
 * extra data travels: a query map, form fields, a header map or a ready-made RequestBody. Nothing
 * is sent until the Observable is subscribed, and a non-2xx response arrives as an HttpException
 * error.
 */
package com.valdevik.common.base.net.api

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The calls ApiRequest makes. Each url is resolved against the service's base URL (an empty url is
 * the base URL itself); every response comes back as the raw body, which the observers parse.
 */
interface ApiService {

    /**
     * The emitted ResponseBody can be read only once; reading it to the end or closing it releases
     * the connection.
     */
    @GET
    fun requestUrl(@Url url: String): Observable<ResponseBody>

    @GET
    fun requestUrlWithQuery(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

    /**
     * Sends a POST with an empty body.
     */
    @POST
    fun requestPlain(@Url url: String): Observable<ResponseBody>

    /**
     * Fields are sent URL-encoded in an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    fun requestUrlWithFormBody(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

    /**
     * The body map goes out as query parameters: HtmlVideoInterceptor reads videoObjectJson from
     * the query, and the headers (coustomUrl, tikDownSign, downLoadAction) steer that interceptor.
     */
    @GET
    fun requestWithHeadersAndBody(@HeaderMap headers: Map<String, String>?, @Url url: String,
                                  @QueryMap body: Map<String, @JvmSuppressWildcards Any>?): Observable<ResponseBody>

    @GET
    fun requestWithHeadersOnly(@HeaderMap headers: Map<String, String>?, @Url url: String): Observable<ResponseBody>

    @POST
    fun requestWithHeaders(@HeaderMap headers: Map<String, String>?, @Url url: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST
    fun requestWithMutableHeadersAndBody(@HeaderMap headers: Map<String, String>?, @Url url: String,
                                         @FieldMap body: Map<String, @JvmSuppressWildcards Any>?): Observable<ResponseBody>

    /**
     * The RequestBody is sent as it is, with its own content type.
     */
    @POST
    fun requestUrlWithBody(@Url url: String, @Body body: RequestBody?): Observable<ResponseBody>

    @POST
    fun requestUrlWithModel(@Url url: String, @Body body: RequestBody?): Observable<ResponseBody>

    @POST
    fun requestWithHeadersAndModel(@HeaderMap headers: Map<String, String>?, @Url url: String,
                                   @Body body: RequestBody?): Observable<ResponseBody>

    @POST
    fun requestWithHeadersAndModelBody(@HeaderMap headers: Map<String, String>?, @Url url: String,
                                       @Body body: RequestBody?): Observable<ResponseBody>
}
