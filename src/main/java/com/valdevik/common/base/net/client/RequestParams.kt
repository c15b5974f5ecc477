/*
 * Defines the shapes a caller can use to hand query, body, header or model data to a request, as a
 * sealed hierarchy so a when over it can cover every case. The Mutable and Header variants are
 * filled in after construction, and every map or model may stay null except
 * HeadersBodyParams.headers.
 */
package com.valdevik.common.base.net.client

import com.valdevik.common.base.net.model.BaseRequesModel

sealed class RequestParams {

    class QueryParams(val params: Map<String, Any>? = null) : RequestParams()
    class BodyParams(val params: Map<String, Any>? = null) : RequestParams()
    class HeadersBodyParams(val headers: Map<String, String>, val body: Map<String, Any>? = null) : RequestParams()
    class MutableParams : RequestParams() {
        var headers: Map<String, String>? = null
        var body: Map<String, Any>? = null
    }
    class ModelParams<T : BaseRequesModel>(val model: T? = null) : RequestParams()
    class HeaderModelParams<T : BaseRequesModel> : RequestParams() {
        var headers: Map<String, String>? = null
        var model: T? = null
    }
    class ModelRequestParams<T : BaseRequesModel>(val model: T? = null) : RequestParams()
    class HeaderModelRequestParams<T : BaseRequesModel> : RequestParams() {
        var headers: Map<String, String>? = null
        var model: T? = null
    }
}
