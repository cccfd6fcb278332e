package com.ixvonix.lib

import android.graphics.PointF
import com.norsalix.art.view.PaintingTaskView

/** Gets the taps on the painting canvas, as points of the picture. */
interface TaskViewTouchListener {
    fun handlePaintTouch(f: PointF)
}

/** Told when the canvas is zoomed or moved. */
interface TaskViewStateChangedListener {
    fun onTaskViewStateChanged(view: PaintingTaskView)
}

/** Told once the canvas shows its picture. */
interface OnTaskLoadingStateListener {
    fun onTaskLoaded(view: PaintingTaskView)
}
