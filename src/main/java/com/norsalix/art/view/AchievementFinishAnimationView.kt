/*
 * Draws twelve thin triangular rays that fan out from the view's centre. It builds one upward ray
 * path on each draw and then draws that same path rotated in equal steps around the centre.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** The light behind a reached achievement's badge: rays from its middle. */
class AchievementFinishAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80FFE169.toInt() }
    private val ray = Path()

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The ray length is the shorter half-side, so each ray stays inside the view at any
        // rotation. For example, a 200×300 view gives cx 100, cy 150 and length 100.
        val length = minOf(cx, cy)
        ray.reset()
        ray.moveTo(cx, cy)
        // The ray's far edge is 0.26 × length wide and centred above the middle. With length 100
        // it spans x 87 to 113 at y = cy − 100.
        ray.lineTo(cx - length * 0.13f, cy - length)
        ray.lineTo(cx + length * 0.13f, cy - length)
        ray.close()
        for (i in 0 until RAYS) {
            // Saving and restoring around each rotation keeps the angles from adding up. Each ray
            // is turned from the unrotated frame: 0°, 30°, 60° and so on for 12 rays.
            canvas.save()
            canvas.rotate(360f * i / RAYS, cx, cy)
            canvas.drawPath(ray, paint)
            canvas.restore()
        }
    }

    private companion object {
        const val RAYS = 12
    }
}
