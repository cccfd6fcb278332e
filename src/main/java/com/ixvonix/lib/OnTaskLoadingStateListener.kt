package com.ixvonix.lib

import com.norsalix.art.view.PaintingTaskView

/** Told once the canvas shows its picture. */
interface OnTaskLoadingStateListener {
    fun onTaskLoaded(view: PaintingTaskView)
}
