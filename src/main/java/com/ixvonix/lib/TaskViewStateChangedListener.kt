package com.ixvonix.lib

import com.norsalix.art.view.PaintingTaskView

/** Told when the canvas is zoomed or moved. */
interface TaskViewStateChangedListener {
    fun onTaskViewStateChanged(view: PaintingTaskView)
}
