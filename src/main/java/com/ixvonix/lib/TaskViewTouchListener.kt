package com.ixvonix.lib

import android.graphics.PointF

/** Gets the taps on the painting canvas, as points of the picture. */
interface TaskViewTouchListener {
    fun handlePaintTouch(point: PointF)
}
