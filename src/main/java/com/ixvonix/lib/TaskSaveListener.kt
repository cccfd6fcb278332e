package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

/** Told on the main thread when a task has been saved. */
interface TaskSaveListener {
    fun onTaskSaved(task: PaintingTask)
}
