/*
 * Wraps a failure with a numeric code, and takes its display message from the cause's message.
 */
package com.valdevik.common.base.net.common.exception

class ApiException(throwable: Throwable, code: Int) : Exception(throwable) {
    val code: Int
    var displayMessage: String? = null

    init {
        this.code = code
        if (code == 20 || displayMessage == null) {
            displayMessage = throwable.message
        }
    }
}
