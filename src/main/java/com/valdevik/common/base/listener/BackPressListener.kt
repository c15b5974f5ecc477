/*
 * Lets a component claim a back key press.
 */
package com.valdevik.common.base.listener

interface BackPressListener {
    /** Returns true when the back press was consumed. */
    fun onBackPressed(): Boolean
}
