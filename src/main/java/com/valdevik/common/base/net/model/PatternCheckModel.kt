/*
 * Holds a single mutable pattern role string and has no other behavior.
 */
package com.valdevik.common.base.net.model

class PatternCheckModel(var patternRole: String)
