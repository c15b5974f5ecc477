/*
 * Stateless helpers reading the context's display metrics.
 */
package com.valdevik.common.util.filepicker.utils

import android.content.Context

object ScreenUtils {

    /** Screen width in px. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Adding 0.5 before the truncating toInt rounds positive results to the nearest pixel: 3dp at
     * density 1.5 is 4.5, giving 5.
     */
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
