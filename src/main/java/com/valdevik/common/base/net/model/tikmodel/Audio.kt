/*
 * Immutable data value pairing an audio author with a name, compared by those fields.
 */
package com.valdevik.common.base.net.model.tikmodel

data class Audio( val author: String,  val name: String)
