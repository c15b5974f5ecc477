/*
 * Selectable item made of an id, display text and a selection flag.
 */
package com.valdevik.common.model

open class BaseSelectModel constructor(var id: Int,var content: String, var isSelect: Boolean = false)
