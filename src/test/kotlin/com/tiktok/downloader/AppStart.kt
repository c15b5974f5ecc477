/*
 * A runner rather than an assertion test. It builds MainActivity with native graphics, lets the
 * main looper settle, and forces the window to a 720x1280 px layout. It then logs the visible
 * texts and saves a PNG of what was drawn.
 */
package com.tiktok.downloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.tiktok.downloader.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: the stub server, then BaseApplication and MainActivity as Android
 * starts them; prints the texts on the screen and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The server is touched before the activity is built, so whatever its initialization does
        // happens before the app starts.
        println("stub server: " + TestHost.server.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Runs tasks already posted to the main thread, so the first screen is settled before it
        // is measured.
        ShadowLooper.idleMainLooper()
        val decor = activity.window.decorView
        // Measuring and laying out the decor view by hand fixes its size to match the bitmap
        // below, whatever size the emulated display has.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 720, 1280)
        println("screen texts: " + TestHost.shownTexts(decor))
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the test's working directory; FileOutputStream throws if target
        // does not exist there.
        val out = File("target/app-start.png")
        // PNG is lossless, so the quality 100 has no effect; use closes the stream even if
        // compress throws.
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + out.absolutePath)
    }
}
