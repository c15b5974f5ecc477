/*
 * RxJava observer base whose onError maps any Throwable to an ApiException and passes it to
 * onApiError; subclasses still implement onSubscribe, onNext and onComplete.
 */
package com.valdevik.common.base.ui.observer

import com.valdevik.common.base.net.common.exception.ApiException
import io.reactivex.Observer
import retrofit2.HttpException

/**
 * Turns every failure into an ApiException: an HTTP error keeps its status code, any other failure
 * (no connection, unreadable body) gets UNKNOWN_ERROR.
 */
abstract class BaseObserver<T> : Observer<T> {

    override fun onError(e: Throwable) {
        // For example, a 404 HttpException arrives as code 404, while an IOException from a
        // dropped connection arrives as 1000.
        onApiError(ApiException(e, if (e is HttpException) e.code() else UNKNOWN_ERROR))
    }

    abstract fun onApiError(ex: ApiException)

    companion object {
        const val UNKNOWN_ERROR = 1000
    }
}
