/*
 * Shows the given bitmap at the offset, scaled to 60% around the tapped point. Over 400 ms it
 * grows to full size while fading out, and is then hidden. A null bitmap leaves the view
 * untouched.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** Shows a painted section growing out of the tapped point, then fading. */
class PaintingRevealImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun reveal(point: PointF, bitmap: Bitmap?, offsetX: Float, offsetY: Float) {
        if (bitmap == null) return
        setImageBitmap(bitmap)
        translationX = offsetX
        translationY = offsetY
        // With the pivot at the tapped point, the growth spreads outwards from where the user
        // touched.
        pivotX = point.x
        pivotY = point.y
        scaleX = 0.6f
        scaleY = 0.6f
        alpha = 1f
        visibility = View.VISIBLE
        animate().scaleX(1f).scaleY(1f).alpha(0f).setDuration(400L).withEndAction { visibility = View.GONE }.start()
    }
}
