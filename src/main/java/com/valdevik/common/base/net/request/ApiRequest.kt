/*
 * Turns each RequestParams variant into one call on the inherited apiService and subscribes the
 * resulting Observable<ResponseBody> on the given schedulers. Each body is passed through a
 * ResponseObserver, which parses it and hands the result to the caller's AppObserver. When that
 * observer has a lifecycle scope and the call runs on the main thread, the subscription is bound
 * to the scope through AutoDispose. The source Observable is also returned to the caller.
 */
package com.valdevik.common.base.net.request

import android.os.Looper

import com.valdevik.common.base.net.client.RequestParams
import com.valdevik.common.base.net.client.RetrofitClient
import com.valdevik.common.base.ui.observer.AppObserver
import com.valdevik.common.base.ui.observer.ResponseObserver

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

/**
 * Subclasses such as GithubService supply the baseUrl and cache overrides that RetrofitClient
 * declares.
 */
abstract class ApiRequest : RetrofitClient() {
    /**
     * 执行Api请求
     * @param action RequestParams
     * @param observer AppObserver<T>
     */
    fun <T> executeRequest(action: RequestParams, observer: AppObserver<T>,
                           subscribeOnThread: Scheduler,
                           observeOnThread: Scheduler): Observable<ResponseBody>? {
        // Forwards to the overload below with a fixed url argument, passing both schedulers
        // through unchanged.
        return executeRequest(action, "", observer, subscribeOnThread, observeOnThread)
    }

    /**
     * 执行Api请求，子类可传入String
     * @param action RequestParams
     * @param observer AppObserver<T>
     */
    fun <T> executeRequest(action: RequestParams, url: String, observer: AppObserver<T>,
                           subscribeOnThread: Scheduler = Schedulers.io(),
                           observeOnThread: Scheduler = AndroidSchedulers.mainThread()): Observable<ResponseBody>? {

        // Stays null when action matches none of the branches; then nothing is subscribed and null
        // is returned.
        var observable: Observable<ResponseBody>? = null

        // Each branch uses the endpoint that carries the payload when params, body or model is
        // non-null, and a payload-free endpoint otherwise.
        if (action is RequestParams.QueryParams) {
            observable = if (action.params != null)
                apiService.requestUrlWithQuery(url, action.params)
            else
                apiService.requestUrl(url)
        } else if (action is RequestParams.BodyParams) {
			// Unlike QueryParams, a null params here falls back to requestPlain rather than
			// requestUrl.
			observable = if (action.params != null)
                apiService.requestUrlWithFormBody(url, action.params)
			else
                apiService.requestPlain(url)
        } else if (action is RequestParams.HeadersBodyParams) {
            observable = if (action.body != null)
                apiService.requestWithHeadersAndBody(action.headers, url, action.body)
            else
                apiService.requestWithHeadersOnly(action.headers, url)
        } else if (action is RequestParams.MutableParams) {
            observable = if (action.body != null)
                apiService.requestWithMutableHeadersAndBody(action.headers, url, action.body)
            else
                apiService.requestWithHeaders(action.headers, url)
        } else if (action is RequestParams.ModelParams<*>) {
            // Model variants are serialised through toJsonBody before being sent.
            observable = if (action.model == null)
                apiService.requestUrl(url)
            else
                apiService.requestUrlWithBody(url, toJsonBody(action.model))
        } else if (action is RequestParams.ModelRequestParams<*>) {
            observable = if (action.model == null)
                apiService.requestPlain(url)
            else
                apiService.requestUrlWithModel(url, toJsonBody(action.model))
        } else if (action is RequestParams.HeaderModelParams<*>) {
            observable = if (action.model == null)
                apiService.requestWithHeadersOnly(action.headers, url)
            else
                apiService.requestWithHeadersAndModel(action.headers, url, toJsonBody(action.model))
        } else if (action is RequestParams.HeaderModelRequestParams<*>) {
            observable = if (action.model != null)
                apiService.requestWithHeadersAndModelBody(action.headers, url, toJsonBody(action.model))
            else
                apiService.requestWithHeaders(action.headers, url)
        }

        // getScope is non-null only when the observer has a view and isShowLoading is true. For
        // example, a view with isShowLoading = false takes the unbound branch, and so does any
        // call made off the main looper.
        if (observer.getScope<Any>() != null && Looper.getMainLooper() == Looper.myLooper()) {
            observable?.subscribeOn(subscribeOnThread)
                    ?.observeOn(observeOnThread)
                    ?.`as`(observer.getScope<ResponseBody>()!!)
                    ?.subscribe(ResponseObserver(observer))
        } else {
            observable?.subscribeOn(subscribeOnThread)
                    ?.observeOn(observeOnThread)
                    ?.subscribe(ResponseObserver(observer))
        }
        // subscribeOn and observeOn return new Observables, so the value returned here is the
        // source without those schedulers applied.
        return observable
    }
}
