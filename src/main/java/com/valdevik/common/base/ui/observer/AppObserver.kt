/*
 * A base observer that turns network results into calls on an optional BaseView: it shows loading
 * on subscribe, hides it on completion and reports API errors. parseJson reads the generic
 * argument T from the subclass's declared supertype and deserialises JSON into it with Gson.
 * ResponseObserver calls parseJson on each body and then onNext.
 */
package com.valdevik.common.base.ui.observer

import android.util.Log

import com.orhanobut.logger.Logger

import com.valdevik.common.R
import com.valdevik.common.base.ui.presenter.BaseView
import com.valdevik.common.base.net.common.exception.ApiException
import com.valdevik.common.base.net.model.BaseResponseModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.uber.autodispose.AutoDisposeConverter

import io.reactivex.disposables.Disposable

import java.lang.reflect.ParameterizedType

/**
 * view may be null, in which case every view call is skipped.
 */
abstract class AppObserver<T>
    (private val view: BaseView? = null,
     private val loadingMessage: String? = null,
     private val isShowLoading: Boolean = true) : BaseObserver<T>() {
    /** 获取v层相关绑定 */
    fun <R> getScope(): AutoDisposeConverter<R>? {
        // An AutoDispose converter is returned only when both view and isShowLoading are present.
        return if (view != null && isShowLoading) view.bindLifecycle() else null
    }

    private val listTypeName = "java.util.List"
    private val arrayListTypeName = "java.util.ArrayList"

    /**
     * Requires a subclass whose direct generic superclass is AppObserver<X>, for example object :
     * AppObserver<User>(). If T is not fixed there, the cast to ParameterizedType or the type
     * lookup fails.
     */
    fun parseJson(json: String): T {
        val gson = Gson()

        //获得当前类带有泛型的父类的实际类型
        val superClass = javaClass.genericSuperclass
        //获得泛型的实际类型
        val type = (superClass as ParameterizedType).actualTypeArguments[0]
        var modelObject: T?
        try {
            // A Class such as com.x.User takes this branch, List<User> the next, and any other
            // generic type, such as Response<User>, the last.
            if (type is Class<*>) {
                //传入的是 clazz的对象
                modelObject = gson.fromJson<T>(json, type as Class<T>)
            } else if (type.toString().contains(listTypeName) || type.toString().contains(arrayListTypeName)) {
                //传入的是 虽有实现 List 接口的对象
                val typeToken = TypeToken.get(type)
                modelObject = gson.fromJson<T>(json, typeToken.type)
            } else {
                modelObject = gson.fromJson<T>(json, type)
            }
        } catch (e: JsonParseException) {
            // Only JsonParseException is caught; other exceptions thrown by Gson propagate to the
            // caller.
            modelObject = null
        }

        // A null model (bad JSON) throws NullPointerException here.
        return modelObject!!
    }

    /**
     * Logs the display message and passes the exception on to the view, if there is one.
     */
    override fun onApiError(ex: ApiException) {
        Logger.t("网络日志").e(String.format("响应异常：异常信息 = %s", ex.displayMessage))
        view?.showError(ex)
    }

    override fun onComplete() {
        // Loading is hidden here on completion.
        view?.hideLoading()
    }

    override fun onSubscribe(d: Disposable) {
        if (view != null) {
            // The string resource is used when loadingMessage is null; this runs whether or not
            // isShowLoading is set.
            loadingMessage?.let { view.showLoading(it) } ?: view.context.getString(R.string.on_loading).let { view.showLoading(it) }
        }
    }

    /**
     * Only a BaseResponseModel whose errorCode is 300 produces a debug log; any other value is
     * ignored, so handling the parsed result is left to overrides.
     */
    override fun onNext(response: T) {
        if (response is BaseResponseModel<*>) {
            val errorCode = response.errorCode
            if (errorCode == 300){
                Log.d("打印", "onNext:code 300 ")
            }
        }

    }
}
