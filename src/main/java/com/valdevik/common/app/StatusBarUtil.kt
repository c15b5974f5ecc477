/*
 * Sets the status bar colour, optionally darkened by an alpha amount.
 */
package com.valdevik.common.app

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.WindowManager

object StatusBarUtil {

    /**
     * Colours the status bar (API 21+). alpha (0..255) darkens the colour: 0 keeps it as given,
     * 255 makes it black.
     */
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // The window must not be translucent and must draw the system bar backgrounds, or
            // statusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = darken(color, alpha)
        }
    }

    private fun darken(color: Int, alpha: Int): Int {
        if (alpha == 0) {
            return color
        }
        // Example: alpha 51 keeps 0.8 of each channel, so red 200 gives 200 × 0.8 + 0.5 = 160.5,
        // truncated to 160; the result is fully opaque.
        val keep = 1 - alpha / 255f
        val red = (Color.red(color) * keep + 0.5f).toInt()
        val green = (Color.green(color) * keep + 0.5f).toInt()
        val blue = (Color.blue(color) * keep + 0.5f).toInt()
        return Color.rgb(red, green, blue)
    }
}
