/*
 * Pairs a header name with its value as two mutable strings.
 */
package com.valdevik.common.base.net.model

class TikHeaderModel (var headerName: String, var headerValue: String)
