/*
 * Produces a centre-cropped copy of the image with rounded corners and a transparent margin, for
 * Glide to cache. equals, hashCode and the disk cache key all depend on radius and margin, so two
 * instances with the same values share cached results.
 */
package com.valdevik.common.app.image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation: crops the image to the target size from its centre and rounds its
 * corners with the given radius, inset by margin on every side (both in px).
 */
class RoundCornerTransform(private val radius: Int, private val margin: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        // Pixels outside the rounded rectangle stay transparent, which needs an alpha channel.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Example: a 200×200 source with margin 4 draws from 4 to 196 on each axis.
        val rect = RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat())
        Canvas(result).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Different radius or margin values produce different keys, so their cached images are
        // kept apart.
        messageDigest.update("$ID$radius,$margin".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundCornerTransform && other.radius == radius && other.margin == margin

    /**
     * Radius 16 and margin 4 add 16004 to the ID's hash; equal instances always get equal hashes.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + margin

    companion object {
        private const val ID = "com.valdevik.common.app.image.transform.RoundCornerTransform:"
    }
}
