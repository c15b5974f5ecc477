/*
 * Adapts the raw ResponseBody stream to an AppObserver, forwarding subscribe, error and complete
 * events directly. Each body is read, parsed through parseJson and delivered to onNext.
 */
package com.valdevik.common.base.ui.observer

import com.orhanobut.logger.Logger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

class ResponseObserver<T> (private val appObserver: AppObserver<T>) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) = appObserver.onSubscribe(d)
    override fun onNext(responseBody: ResponseBody) {
        // Any exception from reading the body, from parsing, or from the AppObserver's own onNext
        // is logged and routed to onError.
        try {
            val json = responseBody.string()
            //解析
            //返回
            appObserver.onNext(appObserver.parseJson(json))
        } catch (e: Exception) {
            Logger.t("网络日志").e("网络日志----->json解析错误")
            appObserver.onError(e)
        }
    }
    override fun onError(e: Throwable) = appObserver.onError(e)
    override fun onComplete() = appObserver.onComplete()
}
