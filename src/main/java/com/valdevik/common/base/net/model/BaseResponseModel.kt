package com.valdevik.common.base.net.model

/**
 * Common envelope of a JSON response: errorCode is the server's result code, data the payload.
 */
open class BaseResponseModel<T>(var errorCode: Int = 0, var data: T? = null)
