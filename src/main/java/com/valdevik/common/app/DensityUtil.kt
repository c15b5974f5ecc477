/*
 * Holds a screen-density conversion.
 */
package com.valdevik.common.app

import android.content.Context

object DensityUtil {

    /** Converts dp to whole pixels for the context's screen density, rounding to the nearest. */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds the result: at density 2.75, 10dp gives 27.5 + 0.5 =
        // 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }
}
