package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

/** The app's watermark (ic_watermark), as the finish screen shows it over the picture. */
object WatermarkUtil {
    /** Draws the watermark into the bottom right corner of the (mutable) bitmap, a quarter of its width wide. */
    @JvmStatic
    fun addWatermark(context: Context, bitmap: Bitmap) {
        val mark = ContextCompat.getDrawable(context, R.drawable.ic_watermark) ?: return
        val width = bitmap.width / 4
        val height = if (mark.intrinsicWidth > 0) width * mark.intrinsicHeight / mark.intrinsicWidth else width / 3
        val margin = bitmap.width / 32
        mark.setBounds(bitmap.width - margin - width, bitmap.height - margin - height, bitmap.width - margin, bitmap.height - margin)
        mark.draw(Canvas(bitmap))
    }
}
